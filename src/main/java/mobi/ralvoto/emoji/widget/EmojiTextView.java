package mobi.ralvoto.emoji.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.TextView;

import mobi.ralvoto.emoji.EmojiSpanner;

/**
 * Text view that shows emoji codes as images while emoji are enabled.
 */
public class EmojiTextView extends TextView {

	// Still false while the super constructor sets the first text (see EmojiEditText).
	private boolean emojiEnabled = false;

	public EmojiTextView(Context context) {
		super(context);
		emojiEnabled = true;
	}

	public EmojiTextView(Context context, AttributeSet attrs) {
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
	 * Sets the text again without its old spans, so it is marked from the current theme, or not
	 * at all when disabled.
	 */
	public final void reMark() {
		SpannableStringBuilder text = new SpannableStringBuilder(getText());
		EmojiSpan[] spans = text.getSpans(0, text.length(), EmojiSpan.class);
		for (int i = 0; i < spans.length; i++) {
			text.removeSpan(spans[i]);
		}
		setText(text);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		if (emojiEnabled && text != null) {
			SpannableStringBuilder marked = new SpannableStringBuilder(text);
			EmojiSpanner.getInstance().applySpans(marked, this, 0, marked.length());
			text = marked;
			type = BufferType.SPANNABLE;
		}
		super.setText(text, type);
	}

}
