package mobi.ralvoto.emoji.widget;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import mobi.ralvoto.emoji.EmojiSpanner;

/**
 * Edit field that shows emoji codes as images while emoji are enabled. Every edit re-marks the
 * whole text, so a code typed one character at a time is found once it is complete.
 */
public class EmojiEditText extends EditText {

	// Still false while the super constructor sets the first text, so nothing is marked before
	// EmojiThemeManager.init has run.
	private boolean emojiEnabled = false;

	public EmojiEditText(Context context) {
		super(context);
		emojiEnabled = true;
	}

	public EmojiEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		emojiEnabled = true;
	}

	public final boolean isEmojiEnabled() {
		return emojiEnabled;
	}

	public final void setEmojiEnabled(boolean enabled) {
		emojiEnabled = enabled;
		reMark();
	}

	/**
	 * Drops the old spans and, while enabled, spans the text again from the current theme.
	 */
	public final void reMark() {
		Editable text = getText();
		EmojiSpan[] spans = text.getSpans(0, text.length(), EmojiSpan.class);
		for (int i = 0; i < spans.length; i++) {
			text.removeSpan(spans[i]);
		}
		if (emojiEnabled) {
			EmojiSpanner.getInstance().applySpans(text, this, 0, text.length());
		}
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		if (emojiEnabled) {
			reMark();
		}
	}

	public final void showInputMethod() {
		requestFocus();
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(this, 0);
	}

	public final void hideInputMethod() {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindowToken(), 0);
	}

}
