/*
 * Implements the compose screen's recipients field as a MultiAutoCompleteTextView. Its text starts
 * with the mFirstSeparator prefix and holds recipients drawn as RecipientSpan chips, and each
 * chip's frame is tagged with its number. FmCommaTokenizer splits the text into tokens and
 * supplies the number list used by the validation and contact-building methods. FmTextWatcher
 * rebuilds spans and keeps lastSplitIndex, the offset after which new typing starts. Touch and
 * Delete toggle one selected chip (mSelectSpan with its range), and a later Delete or batch edit
 * removes it. mInputNumbers maps formatted numbers to names and feeds duplicate checks,
 * serialization and the summary text in RecipientsLayout.
 */
package org.ralvoto.messages.widget;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.text.Annotation;
import android.text.Editable;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.ralvoto.messages.data.CacheHelper;
import org.ralvoto.messages.data.ContactEntry;
import org.ralvoto.messages.provider.AddressUtils;
import org.ralvoto.messages.ui.ComposeMessageActivity;
import org.ralvoto.messages.ui.ContactUtils;
import org.ralvoto.messages.ui.RecipientFilterAdapter;
import org.ralvoto.messages.FeatureFlags;
import org.ralvoto.messages7pro.R;

public class RecipientsEditor extends MultiAutoCompleteTextView {
	ComposeMessageActivity activity;
	RecipientsLayout recipientsLayout;
	public static int mLeftOrRightPad = 3;
	public static int mTopOrBottomPad = 5;
	public final boolean FM_DEBUG = false;
	public FmTextWatcher mFmTextWatcher;
	/** Offset used when the pressed position cannot be determined. */
	private final int noPosition = -1;
	/**
	 * Editing applies only to new messages; for other messages, touches just toggle chip
	 * highlights.
	 */
	private final char separatorChar = ',';
	/**
	 * Fixed prefix at the start of the text. Touches and deletes at offsets below its length are
	 * ignored, so the prefix cannot be edited.
	 */
	public String mFirstSeparator = ": ";
	/**
	 * Sentinel returned by updateSpanText when the chip already shows the requested text, so
	 * callers can tell that nothing changed.
	 */
	public final String mEqualStr = "old==new";


	private final String TAG = "RecipientsEditor";

	/**
	 * Text offset of the last ACTION_DOWN, or noPosition when there was no layout. Later touch-up
	 * handling and updateSpanText read it.
	 */
	private int pressedPosition = -1;
	/**
	 * The currently highlighted chip, or null. mSelectStart and mSeleceEnd hold its text range
	 * while it is non-null.
	 */
	public RecipientSpan mSelectSpan;
	private int mSelectStart;
	private int mSeleceEnd;
	/**
	 * Set after a touch in a new message. afterEndBatchEdit then moves the character FmTextWatcher
	 * recorded to the end of the text.
	 */
	public boolean mWillChange = false;
	/**
	 * Set by beforeBeginBatchEdit when a chip is selected while the field has focus and the
	 * keyboard is up. replaceSelectSpan then removes that chip.
	 */
	public boolean mWillBeRemove = false;
	/**
	 * True only while removeSelectSpan deletes chip text.
	 */
	public boolean mRemoving = false;
	public boolean mIsFirstNoFocus = false;
	/**
	 * Set when the Back key reaches onKeyPreIme. The next batch edit then deselects the chip
	 * instead of marking it for removal.
	 */
	public boolean hideKeyBoard = false;
	public boolean focus = true;
	public boolean pause = false;
	/**
	 * Keyed by PhoneNumberUtils.formatNumber of each address, with the contact name as value.
	 * Insertion order lets onTouchEvent find the most recently added number.
	 */
	public LinkedHashMap mInputNumbers = new LinkedHashMap();
	public FmCommaTokenizer mFmCommaTokenizer = new FmCommaTokenizer(this, this);

	/**
	 * Tokenizer and watcher both get this view twice. The watcher is registered before
	 * setFirstSpan so it sees the text from the start.
	 */
	public RecipientsEditor(Context context, AttributeSet attrs) {
		super(context, attrs,
				android.R.attr.autoCompleteTextViewStyle);

		setTokenizer(mFmCommaTokenizer);
		setImeOptions(EditorInfo.IME_ACTION_NEXT);
		mFmTextWatcher = new FmTextWatcher(this, this);
		this.addTextChangedListener(mFmTextWatcher);
		mylog(TAG, "-->mFmTextWatcher.setFirstSpan();");
		FmTextWatcher.setFirstSpan(mFmTextWatcher);
	}

	/**
	 * With the flag set, only ContactUtils' MMS address test applies. Otherwise a well-formed SMS
	 * address or an e-mail address passes.
	 */
	private static boolean isValidRecipient(String recipient, boolean email) {
		return email ? ContactUtils.isValidMmsAddress(recipient) : (PhoneNumberUtils
				.isWellFormedSmsAddress(recipient) || AddressUtils.isEmailAddress(recipient));
	}

	/** Returns the end of the first annotation in the range, or 0 if there is none. */
	static int getAnnotationEnd(Spanned spanned, int start, int end) {
		Annotation[] spans = spanned.getSpans(start, end, Annotation.class);
		return spans.length > 0 ? spanned.getSpanEnd(spans[0]) : 0;
	}

	/**
	 * Toggles the highlight of the chip in start..end. The TextView's tag holds the style to apply
	 * next: if the tag is the recipient background, the chip becomes selected, is stored in
	 * mSelectSpan, and the cursor is hidden and moved to the end. Otherwise the chip returns to
	 * the plain look, and when change is true focus and cursor come back. An empty range only
	 * restores cursor and focus.
	 */
	private void changeSelectBackground(int start, int end, boolean change) {
		mylog("changeSelectBackground", "start = " + start);
		mylog("changeSelectBackground", "end = " + end);
		mylog("changeSelectBackground", "change = " + change);
		if (end != start) {
			RecipientSpan spans[] = (RecipientSpan[]) getText().getSpans(start,
					end, RecipientSpan.class);
			if (spans != null && spans.length > 0) {
				TextView content = (TextView) spans[0].view;
				mylog("changeSelectBackground", "spans[0].getText()  = "
						+ content.getText());
				Log.v(TAG, "spans[0].getText()  = " + content.getText());
				// The view is detached from its frame before restyling so it can be wrapped in a
				// new RecipientSpan below.
				FrameLayout frame = (FrameLayout) content.getParent();
				frame.removeView(content);
				frame.destroyDrawingCache();
				if (((Integer) content.getTag()).intValue() == R.drawable.recipient_bg_numal_color) {
					mSelectSpan = spans[0];
					mSelectStart = start;
					mSeleceEnd = end;
					content.setTag(Integer.valueOf(android.R.color.transparent));
					content.setBackgroundResource(R.drawable.recipient_bg_numal_color);
					content.setTextColor(-1);
					setSelection(getText().length());
					setCursorVisible(false);
				} else {
					content.setTag(Integer
							.valueOf(R.drawable.recipient_bg_numal_color));
					content.setBackgroundResource(android.R.color.transparent);
					content.setTextColor(-11740828);
					if (change) {
						setCursorVisible(true);
						setFmFocusable(true);
					}
				}
				// The old chip's bitmap is recycled before the span is replaced. The frame tag is
				// copied onto the new span because removeSelectNumber and onKeyDown read the
				// chip's number from it.
				Bitmap bitmap = ((BitmapDrawable) spans[0].getDrawable())
						.getBitmap();
				Log.v("dbg_span", "bitmap.isRecycled()  ========== "
						+ bitmap.isRecycled());
				Log.v("dbg_span", "bitmap  ========== " + bitmap);
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
				RecipientSpan span = new RecipientSpan(getContext(), content);
				span.frame.setTag(frame.getTag());
				getText().setSpan(span, start, end,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		} else {
			setCursorVisible(true);
			setFmFocusable(true);
		}
	}

	/**
	 * Same toggle as changeSelectBackground, with different focus handling. When deselecting with
	 * key set, the field regains focus but the cursor stays hidden. An empty range only restores
	 * focus.
	 */
	private void updateSelectSpan(int start, int end, boolean key) {
		if (end != start) {
			RecipientSpan spans[] = (RecipientSpan[]) getText().getSpans(start,
					end, RecipientSpan.class);
			if (spans != null && spans.length > 0) {
				TextView content = (TextView) spans[0].view;
				Log.v(TAG, "spans[0].getText()  = " + content.getText());
				FrameLayout frame = (FrameLayout) content.getParent();
				frame.removeView(content);
				frame.destroyDrawingCache();
				if (((Integer) content.getTag()).intValue() == R.drawable.recipient_bg_numal_color) {
					mSelectSpan = spans[0];
					mSelectStart = start;
					mSeleceEnd = end;
					content.setTag(Integer.valueOf(android.R.color.transparent));
					content.setBackgroundResource(R.drawable.recipient_bg_numal_color);
					content.setTextColor(-1);
					setSelection(getText().length());
					setCursorVisible(false);
				} else {
					content.setTag(Integer
							.valueOf(R.drawable.recipient_bg_numal_color));
					content.setBackgroundResource(android.R.color.transparent);
					content.setTextColor(-11740828);
					if (key) {
						setFmFocusable(true);
						setCursorVisible(false);
					}
				}
				((BitmapDrawable) spans[0].getDrawable()).getBitmap()
						.recycle();
				RecipientSpan span = new RecipientSpan(getContext(), content);
				span.frame.setTag(frame.getTag());
				getText().setSpan(span, start, end,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		} else {
			setFmFocusable(true);
		}
	}

	public void setActivity(ComposeMessageActivity aActivity) {
		activity = aActivity;
	}

	public void setRecipientsLayout(RecipientsLayout recipientsLayout) {
		this.recipientsLayout = recipientsLayout;
	}

	/**
	 * With no activity attached, the field behaves as a new message.
	 */
	final boolean isNewMessage2() {
		if (activity == null) {
			return true;
		}
		return activity.mIsNewMessage;
	}

	/**
	 * Prefers the value of an Annotation keyed "number" in the range and falls back to the raw
	 * text. For example, a chip showing a name but annotated "555" yields "555".
	 */
	static String getNumberInRange(Spanned spanned, int start, int end) {
		String number = "";
		Annotation[] spans = (Annotation[]) spanned.getSpans(start, end,
				Annotation.class);
		for (int i = 0; i < spans.length; i++) {
			if (spans[i].getKey().equals("number")) {
				number = spans[i].getValue();
				break;
			}
		}
		if (TextUtils.isEmpty(number)) {
			number = TextUtils.substring(spanned, start, end);
		}
		return number;
	}

	/**
	 * Builds chip text from the contact's token text, with a "number" annotation covering the
	 * whole string. The flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. Empty token text gets no
	 * annotation.
	 */
	public static CharSequence contactToToken(CacheHelper c) {
		Log.v("dbg_contact", "contactToToken  ============== c = " + c);
		SpannableString chip = new SpannableString(c.getTokenText());
		int len = chip.length();
		if (len != 0) {
			chip.setSpan(new Annotation("number", c.getNumber()),
					0, len, 33);
		}
		return chip;
	}

	/**
	 * In both branches the caret ends at the text end, so typing always continues after the last
	 * chip.
	 */
	private void setFmFocusable(boolean isFocus) {
		if (isFocus) {
			setFocusableInTouchMode(isFocus);
			requestFocus();
		} else {
			setFocusableInTouchMode(isFocus);
			clearFocus();
		}
		setSelection(getText().length());
	}

	/**
	 * Used for messages that are not new. First clears any existing selection and resets
	 * lastSplitIndex to just past the last space. On touch-up (false) it only logs the number
	 * under the press. On touch-down (true) it toggles the chip under the press, using the
	 * key-style focus handling of updateSelectSpan.
	 */
	private void setMsgSelectSpan(boolean isOnSelect) {
		if (mSelectSpan != null) {
			updateSelectSpan(mSelectStart, mSeleceEnd, false);
		}
		mFmTextWatcher.lastSplitIndex = (1 + getText().toString().lastIndexOf(' '));
		mSelectSpan = null;
		if (!isOnSelect) {
			if (pressedPosition >= mFirstSeparator.length()) {
				Editable mEditable = getText();
				int mTokenStart = mFmCommaTokenizer.findTokenStart(mEditable, pressedPosition);
				int mTokenEnd = mFmCommaTokenizer.findTokenEnd(mEditable, mTokenStart);
				if (mTokenEnd != mTokenStart) {
					Editable editable = getText();
					getContext();
					Log.v(TAG, "number  ==== " + getNumberInRange(editable, mTokenStart, mTokenEnd));
				}
			}
		} else {
			if (pressedPosition >= mFirstSeparator.length()) {
				Spanned en = getText();
				if (pressedPosition <= en.length()) {
					int mTokenStart = mFmCommaTokenizer.findTokenStart(en, pressedPosition);
					int mTokenEnd = mFmCommaTokenizer.findTokenEnd(en, mTokenStart);
					updateSelectSpan(mTokenStart, mTokenEnd, true);
				}
			}
		}
	}

	/**
	 * First query asks the phone filter URI for rows whose display_name equals the input and
	 * returns "NUMBER_INDEX:" plus column 3 of the first row. If none match, a second query takes
	 * every filter match and returns column 5 of the first row whose column 3, run through
	 * formatNumber, equals the formatted input. Query exceptions leave the cursor null and skip
	 * that step. The result is "" when nothing matches.
	 */
	final String getNumberForName(String name) {
		Uri contentUri = ContactsContract.CommonDataKinds.Phone.CONTENT_FILTER_URI.buildUpon().appendPath(name).build();
		Log.v("dbg_contact", "uri  ====== " + contentUri);
		Cursor cursor = null;
		try {
			cursor = getContext().getContentResolver().query(contentUri, RecipientFilterAdapter.contactProjection,
					"display_name=?", new String[] { name }, null);
		} catch (Exception e) {
		}
		if (cursor != null) {
			if (cursor.getCount() > 0 && cursor.moveToNext()) {
				String number = "NUMBER_INDEX:" + cursor.getString(3);
				cursor.close();
				return number;
			}
			cursor.close();
		}
		cursor = null;
		try {
			cursor = getContext().getContentResolver().query(contentUri, RecipientFilterAdapter.contactProjection, null, null, null);
		} catch (Exception e) {
		}
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					String cursornumber = cursor.getString(3);
					String inputnumber = name;
					String inputNumber = PhoneNumberUtils.formatNumber(inputnumber);
					String cursorNumber = PhoneNumberUtils.formatNumber(cursornumber);
					if (inputNumber.equals(cursorNumber)) {
						String number = cursor.getString(5);
						cursor.close();
						return number;
					}
				}
			}
			cursor.close();
		}
		return "";
	}

	final boolean isOnlyFirstSeparator() {
		String mText = getText().toString();
		if (mFirstSeparator.equals(mText)) {
			return true;
		}
		return false;
	}

	/**
	 * Runs after a batch edit, only for new messages with mWillChange set. It deletes the one
	 * character at the watcher's changeStart and appends changedChar at the end. For example, text
	 * ": 123 x" with changeStart 6 and changedChar "x" becomes ": 123 x" again, with the character
	 * moved to the end. The bounds check skips the move when changeStart is past the text.
	 */
	public void afterEndBatchEdit() {
		if (isNewMessage2()) {
			mylog("afterEndBatchEdit", "   ========getText()==" + getText());
			mylog("afterEndBatchEdit", " mWillBeRemove  ==============" + mWillBeRemove);
			mylog("afterEndBatchEdit", " ==============getText : ==" + getText());
			mylog("afterEndBatchEdit", " mWillChange  ==============" + mWillChange);
			if (mWillChange) {
				mWillChange = false;
				mylog("endBatchEdit", " endBatchEdit  ==============mFmTextWatcher.mChangeStart=======" + mFmTextWatcher.changeStart);
				mylog("endBatchEdit", " endBatchEdit  ==============mFmTextWatcher.mChangeChar=======" + mFmTextWatcher.changedChar);
				int textlen = getText().length();
				if (textlen > 0 && mFmTextWatcher.changeStart < textlen) {
					getText().delete(mFmTextWatcher.changeStart, mFmTextWatcher.changeStart + 1);
					getText().append(mFmTextWatcher.changedChar);
				}
				mylog("endBatchEdit", "mWillChange  mEditable  === " + getText());
				// lastSplitIndex becomes one past the last space. For ": 123 " that is 6, the text
				// length, so new input starts after the last chip.
				mFmTextWatcher.lastSplitIndex = (1 + getText().toString().lastIndexOf(' '));
			}
		}
	}

	/**
	 * Decides what happens to a selected chip before a batch edit. If the view lost focus or is
	 * paused, the chip is deselected and the caret goes to the end. After a Back press, it is
	 * deselected with focus restored. Otherwise it is marked for removal by replaceSelectSpan.
	 * Without a selection, the first edit after an unfocused start reapplies all spans once.
	 */
	public void beforeBeginBatchEdit() {
		mylog("beginBatchEdit", " isNewMessage()  ==============" + isNewMessage2());
		if (isNewMessage2()) {
			mylog("beginBatchEdit", " beginBatchEdit  ==============getText : ===" + getText() + "===");
			mylog("beginBatchEdit", " mSelectSpan  ==============mSelectSpan : ===" + mSelectSpan + "===");
			mylog("beginBatchEdit", " hideKeyBoard  ==============hideKeyBoard : ===" + hideKeyBoard + "===");
			mylog("beginBatchEdit", " focus  ==============focus : ===" + focus);
			mylog("beginBatchEdit", " mFmTextWatcher.mLastSplitIndex  ==============mFmTextWatcher.mLastSplitIndex : ===" + mFmTextWatcher.lastSplitIndex + "===");
			if (mSelectSpan != null) {
				if (!focus || pause) {
					changeSelectBackground(mSelectStart, mSeleceEnd, false);
					setCursorVisible(true);
					mSelectSpan = null;
					mWillChange = false;
					pause = false;
					setSelection(getText().length());
				} else if (hideKeyBoard) {
					changeSelectBackground(mSelectStart, mSeleceEnd, true);
					mSelectSpan = null;
					mWillChange = false;
					hideKeyBoard = false;
				} else {
					mWillBeRemove = true;
				}
			} else {
				mWillChange = false;
				mylog("beginBatchEdit", " beforeBeginBatchEdit  ==============mIsFirstNoFocus : ===" + mIsFirstNoFocus + "===");
				if (!focus && mIsFirstNoFocus) {
					mIsFirstNoFocus = false;
					mFmTextWatcher.applySpans();
				}
			}
		} else {
			mWillChange = false;
		}
	}

	/**
	 * Builds one CacheHelper per tokenized number, in text order. The number is set explicitly on
	 * each entry returned by CacheHelper.get.
	 */
	public ContactEntry constructContactsFromInput(boolean firePreferredCallback) {
		final List<String> numbers = mFmCommaTokenizer.getNumbers();
		final ContactEntry contacts = new ContactEntry();
		for(String number:numbers){
			CacheHelper c =
					CacheHelper.get(number, firePreferredCallback);
			c.setNumber(number);
			contacts.add(c);
		}
		return contacts;
	}

	/**
	 * The '@' scan of the raw text is a quick filter before checking each tokenized number.
	 */
	public boolean containsEmail() {
		if (TextUtils.indexOf(getText(), '@') != -1) {
			List<String> numbers = mFmCommaTokenizer.getNumbers();
			for (String number : numbers) {
				if (AddressUtils.isEmailAddress(number)) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public boolean enoughToFilter() {
		return super.enoughToFilter()
				&& getSelectionEnd() == getText().length();
	}

	/**
	 * Joins the recipients that fail isValidRecipient with ", ". For example, tokens "123", "abc",
	 * "x y" with the last two invalid give "abc, x y". The result is empty when every recipient is
	 * valid.
	 */
	public String formatInvalidNumbers(boolean isMms) {
		final StringBuilder sb = new StringBuilder();

		final List<String> recipients = mFmCommaTokenizer.getNumbers();
		for (final String recipient : recipients) {
			if (!isValidRecipient(recipient, isMms)) {
				if (sb.length() != 0) {
					sb.append(", ");
				}
				sb.append(recipient);
			}
		}
		return sb.toString();
	}

	@Override
	protected boolean getDefaultEditable() {
		// Existing conversations get a non-editable buffer.
		if (!isNewMessage2()) {
			return false;
		}
		return super.getDefaultEditable();
	}

	/**
	 * Looks up by the formatted form because putNumber stores keys that way.
	 */
	public String getName(String address) {
		address = PhoneNumberUtils.formatNumber(address);
		return (String) mInputNumbers.get(address);
	}

	public List getNumbers() {
		return mFmCommaTokenizer.getNumbers();
	}

	public int getRecipientCount() {
		final List<String> numbers = mFmCommaTokenizer.getNumbers();
		return numbers.size();
	}

	/**
	 * An invalid number counts only when there is no e-mail gateway or ContactUtils
	 * rejects it.
	 */
	public boolean hasInvalidRecipient(boolean isMms) {
		boolean has = false;
		final List<String> numbers = mFmCommaTokenizer.getNumbers();
		for (String number : numbers) {
			if ((isValidRecipient(number, isMms))) {
				continue;
			}
			if (FeatureFlags.getEmailGateway() == null) {
				has = true;
				break;
			}
			if (!ContactUtils.isAcceptedRecipient(number)) {
				has = true;
				break;
			}
		}
		return has;
	}

	public boolean hasValidRecipient(boolean isMms) {
		final List<String> numbers = mFmCommaTokenizer.getNumbers();
		for (String number : numbers) {
			if ((isValidRecipient(number, isMms)))
				return true;
		}
		return false;
	}

	/**
	 * Dashes are removed before formatting so "555-1234" and "5551234" map to the same key that
	 * putNumber would store.
	 */
	public boolean mapHasNumber(String number) {
		number = number.replaceAll("-", "");
		number = PhoneNumberUtils.formatNumber(number);
		return mInputNumbers.containsKey(number);
	}

	/**
	 * Logs only when FM_DEBUG is set, an activity is attached and it is not forwarding a message.
	 */
	public void mylog(String methodName, String str) {
		if (activity == null) {
			return;
		}
		if (FM_DEBUG
				&& !activity.mIsForwordMessage) {
			Log.v(TAG, "----------------" + methodName + "______" + str
					+ "-------------------");
		}
	}



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Both watcher flags are reset on every key. Enter and Delete set one again below.
		mFmTextWatcher.ignoreBegin = false;
		mFmTextWatcher.ignoreBatch = false;
		mylog("onKeyDown", " onKeyDown  ============== keyCode = " + keyCode);
		switch (keyCode) {
		// D-pad keys (19 to 22) are consumed so the caret cannot move into chips.
		case 19:
		case 20:
		case 21:
		case 22:
			return true;
		}
		if (!isNewMessage2()) {
			return true;
		}
		// Enter (66) does not insert text. It asks the watcher to turn the typed text into spans,
		// with ignoreBegin set for that pass.
		if (keyCode == 66) {
			mylog("onKeyDown", " KEYCODE_ENTER  ");
			mFmTextWatcher.ignoreBegin = true;
			mFmTextWatcher.applySpans();
			return true;
		}
		// Delete (67). The prefix is protected: nothing happens when only the prefix remains or
		// the caret is inside it. A selected chip is removed whole.
		if (keyCode == 67) {
			final String str = getText().toString();
			mylog("onKeyDown", "KEYCODE_DEL === getText() =(" + str + ")");
			mFmTextWatcher.ignoreBatch = true;
			if (isOnlyFirstSeparator()) {
				mylog("onKeyDown", "isOnlyHasFirstSplit() =" + isOnlyFirstSeparator());
				return true;
			}
			if (Selection.getSelectionStart(getText()) < mFirstSeparator.length()) {
				mylog("onKeyDown", "Selection.getSelectionStart ="
						+ Selection.getSelectionStart(getText()));
				return true;
			}
			mylog("onKeyDown", "KEYCODE_DEL === " + mSelectSpan);
			if (mSelectSpan != null) {
				mWillChange = false;
				removeSelectSpan();
				mFmTextWatcher.lastSplitIndex = (1 + getText().toString().lastIndexOf(' '));
				return true;
			}
			// When the text ends with a space, the last chip is found between the previous space
			// and the end. If the text ends with that chip's tag followed by a space, the first
			// Delete only highlights the chip, and the next Delete removes it through the branch
			// above. Any exception while reading the tag falls through to normal deletion.
			if (getSelectionEnd() > 0) {
				Editable editable = getText();
				if (editable.charAt(length() - 1) == ' ') {
					String subEditable = editable.toString().substring(0, length() - 1);
					int lastSplitIndex = subEditable.lastIndexOf(' ') + 1;
					RecipientSpan spans[] = (RecipientSpan[]) editable.getSpans(
							lastSplitIndex, length(),
							RecipientSpan.class);
					if (spans != null && spans.length > 0) {
						Log.v(TAG, "spans.length  ==== " + spans.length);
						RecipientSpan mSelectSpan = spans[spans.length - 1];
						try {
							final String lastCharSequence = ((FrameLayout) mSelectSpan.frame).getTag().toString() + " ";
							Log.v(TAG, "lastCharSequence ==== " + lastCharSequence);
							if (editable.toString().endsWith(lastCharSequence)) {
								changeSelectBackground(
										editable.toString().lastIndexOf(lastCharSequence),
										length() - 1, false);
								mFmTextWatcher.ignoreBatch = false;
								return true;
							}
						} catch (Exception e) {
						}
					}
				}
			}
		}
		mylog("onKeyDown", " super.onKeyDown  mFmTextWatcher.isEnter === " + mFmTextWatcher.ignoreBegin);
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		mylog("onKeyPreIme", "onKeyPreIme ============= keyCode == " + keyCode);
		Log.v("dbg_ime", "onKeyPreIme ============= keyCode == " + keyCode);
		Log.v("dbg_ime", "onKeyPreIme ============= hideKeyBoard == " + hideKeyBoard);
		if (keyCode == 4) {
			hideKeyBoard = true;
		}
		return super.onKeyPreIme(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (!isNewMessage2()) {
			return true;
		}
		mylog("onKeyUp", " onKeyUp  ============== keyCode = " + keyCode);
		if (keyCode == 67) {
			mylog("onKeyUp", " onKeyUp  ============== KEYCODE_DEL = " + keyCode);
			Editable editable = getText();
			if (editable == null) {
				return super.onKeyUp(keyCode, event);
			}
			String editStr = editable.toString();
			int length = editStr.length();
			if (length == 0) {
				return super.onKeyUp(keyCode, event);
			}
			mylog("onKeyUp", "editStr  === " + editStr);
			mylog("onKeyUp", " start mFmTextWatcher.mLastSplitIndex ==== " + mFmTextWatcher.lastSplitIndex);
			mFmTextWatcher.lastSplitIndex = (1 + editStr.lastIndexOf(' '));
			mylog("onKeyUp", " end mFmTextWatcher.mLastSplitIndex ==== " + mFmTextWatcher.lastSplitIndex);
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		int eventX = (int) event.getX() - getCompoundPaddingLeft();
		int eventY = (int) event.getY() - getExtendedPaddingTop();
		if (action == 0) {
			eventX += getScrollX();
			eventY += getScrollY();
			Layout layout = getLayout();
			pressedPosition =
					layout == null ? noPosition : layout.getOffsetForHorizontal(
							layout.getLineForVertical(eventY), eventX);
			Log.v("jjj", "mPressedPosition=== " + pressedPosition);
			if (pressedPosition < mFirstSeparator.length()) {
				return true;
			}
			if (isNewMessage2()) {
				mFmTextWatcher.ignoreBegin = false;
				mylog("onTouchEvent", "  ====== mPressedPosition=== " + pressedPosition);
				mylog("onTouchEvent", "onTouchEvent  ==========" + getText().toString() + "======");
				mylog("onTouchEvent", " mFmTextWatcher.mLastSplitIndex======================== " + mFmTextWatcher.lastSplitIndex);
				mylog("onTouchEvent", " getText().length()================= " + getText().length());

				// For new messages, the old selection is cleared, and lastSplitIndex is placed
				// just after the most recent number surrounded by spaces. For ": 123 456 " with
				// last key "456", str is " 456 ", found at 5, giving 10. Spans are then reapplied
				// and the chip under the press is toggled.
				if (mSelectSpan != null) {
					changeSelectBackground(mSelectStart, mSeleceEnd, false);
				}

				mylog("setSelectSpan", "mFmTextWatcher.mLastSplitIndex======================== " + mFmTextWatcher.lastSplitIndex);
				mylog("setSelectSpan", "mInputNumbers.size()========== " + mInputNumbers.size());
				if (mInputNumbers.size() == 0) {
					mFmTextWatcher.lastSplitIndex = mFirstSeparator.length();
				} else {
					String str = " " + mInputNumbers.keySet().toArray()[mInputNumbers.size() - 1].toString();
					str = str + " ";
					Log.v("xcxc", "lastNumber======================== " + str);
					str = str.replaceAll("-", "");
					Log.v("xcxc", "lastNumber============replaceAll(\"-\")============ " + str);
					FmTextWatcher mFmTextWatcher = this.mFmTextWatcher;
					int index = getText().toString().indexOf(str);
					mFmTextWatcher.lastSplitIndex = str.length() + index;
				}
				mylog("setSelectSpan", "mFirstSeparator.length()======== " + mFirstSeparator.length());
				mFmTextWatcher.applySpans();
				mSelectSpan = null;
				if (pressedPosition >= mFirstSeparator.length()) {
					Spanned en = getText();
					if (pressedPosition <= en.length()) {
						int mTokenStart = mFmCommaTokenizer.findTokenStart(en, pressedPosition);
						int mTokenEnd = mFmCommaTokenizer.findTokenEnd(en, mTokenStart);
						changeSelectBackground(mTokenStart, mTokenEnd, true);
					}
				}
				setSelection(getText().length());
				// Marks the edit so afterEndBatchEdit moves the recorded character to the end.
				mWillChange = true;
			} else {
				setMsgSelectSpan(true);
			}
		} else if (action == 1) {
			if (pressedPosition < mFirstSeparator.length()) {
				return true;
			}
			if (!isNewMessage2()) {
				setMsgSelectSpan(false);
				return true;
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Does nothing for an empty list. An existing conversation with at most one stored name counts
	 * as having no recipient. With an activity and a recipient, a pending message 0 on the layout
	 * handler is replaced by one 200 ms later, so rapid calls produce one update.
	 */
	public void populate(ContactEntry contacts) {
		if (contacts.size() > 0) {
			boolean hasRecipient = true;
			if (!isNewMessage2() && mInputNumbers.values().size() <= 1) {
				hasRecipient = false;
			}
			if (activity != null
					&& hasRecipient) {
				recipientsLayout.handler.removeMessages(0);
				recipientsLayout.handler.sendEmptyMessageDelayed(0, 200L);
			} else {
				updateShowText(hasRecipient);
			}
		}
	}

	/**
	 * Appends each contact not already in mInputNumbers as "address<=>name", with spaces removed
	 * from the address. The watcher's applyItemSpans runs after each append.
	 */
	public void populateContacts(ContactEntry mObjects) {
		if (mObjects == null) {
			return;
		}
		for (int i = 0; i < mObjects.size(); i++) {
			CacheHelper contacts = (CacheHelper) mObjects.get(i);
			String name = contacts.getName();
			String address = contacts.getNumber().replace(" ", "");
			if (!mapHasNumber(address)) {
				append(address + "<=>" + name);
				mFmTextWatcher.applyItemSpans();
			}
		}
	}

	public void putNumber(String address, String name) {
		address = PhoneNumberUtils.formatNumber(address);
		mInputNumbers.put(address, name);
	}

	/**
	 * Requires a non-null mSelectSpan. It drops the number stored in the frame tag from
	 * mInputNumbers, using the same formatting as putNumber, then clears the frame and recycles
	 * the chip bitmap.
	 */
	public void removeSelectNumber() {
		FrameLayout frame = mSelectSpan.frame;
		String key = (String) frame.getTag();
		if (key != null && key.length() > 0) {
			String formatKey = PhoneNumberUtils.formatNumber(key);
			mInputNumbers.remove(formatKey);
			Log.v(TAG, "removeSelectNumber start   ====  key : " + key);
			Log.v(TAG, "removeSelectNumber formatKey   ====  formatKey ==" + formatKey);
		}
		frame.removeAllViews();
		frame.destroyDrawingCache();
		Bitmap bitmap = ((BitmapDrawable) mSelectSpan.getDrawable()).getBitmap();
		bitmap.recycle();
	}

	/**
	 * Deletes the selected chip's text together with the following separator character when one
	 * exists. For ": 123 456 " with the chip at 2..5, characters 2..6 go, leaving ": 456 ". A chip
	 * ending exactly at the text end is deleted without a trailing character.
	 */
	public void removeSelectSpan() {
		removeSelectNumber();
		mSelectSpan = null;
		mylog("removeSelectSpan", " mSelectStart ===" + mSelectStart + "  mSeleceEnd ===" + mSeleceEnd);
		mylog("removeSelectSpan", " start getText() =(" + getText().toString() + ") before mRemoving =" + mRemoving);
		mRemoving = true;
		RecipientSpan spans[] = (RecipientSpan[]) getText().getSpans(mSelectStart, mSeleceEnd, RecipientSpan.class);
		if (spans != null && spans.length > 0) {
			Bitmap bitmap = ((BitmapDrawable) spans[0].getDrawable()).getBitmap();
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		int textLen = getText().length();
		mylog("removeSelectSpan", " textNUm=" + textLen);
		if (textLen == mSeleceEnd) {
			getText().delete(mSelectStart, mSeleceEnd);
		} else if ((textLen > mSelectStart) && (textLen >= (mSeleceEnd + 1))) {
			getText().delete(mSelectStart, mSeleceEnd+1);
		}
		mRemoving = false;
		mylog("removeSelectSpan", " end getText() =(" + getText().toString() + ")");
		setFmFocusable(true);
		setCursorVisible(true);
		mylog("removeSelectSpan", " end mRemoving===" + mRemoving);
	}

	/**
	 * Acts only once per mWillBeRemove flag: it removes the selected chip, then realigns
	 * lastSplitIndex to the remaining text.
	 */
	public void replaceSelectSpan() {
		mylog("replaceSelectSpan", " mWillBeRemove  ==============" + mWillBeRemove);
		mylog("replaceSelectSpan", " replaceSelectSpan  start ====getText : ==" + getText());
		if (!mWillBeRemove) {
			return;
		}
		mWillBeRemove = false;
		if (mSelectSpan != null) {
			removeSelectSpan();
		}
		Editable editable = getText();
		if (editable == null) {
			return;
		}
		String editStr = editable.toString();
		int length = editStr.length();
		if (length == 0) {
			return;
		}
		mylog("replaceSelectSpan", "editStr  =(" + editStr + ")");
		mFmTextWatcher.lastSplitIndex = (1 + editStr.lastIndexOf(' '));
		mylog("replaceSelectSpan", " end mFmTextWatcher.mLastSplitIndex ==== " + mFmTextWatcher.lastSplitIndex);
		mylog("replaceSelectSpan", " replaceSelectSpan  end   ==============getText : ==" + getText());
	}

	/**
	 * Quotes each stored key and joins them with commas. Keys "123" and "456" give "'123','456'".
	 * Returns null when the map is empty.
	 */
	public String serializeInputNumbers() {
		Log.v("abc", "serializeInputNumbers  ============= mInputNumbers ====" + mInputNumbers);
		String numbers = null;
		if (mInputNumbers.size() > 0) {
			Set set = mInputNumbers.keySet();
			StringBuffer sb = new StringBuffer();
			for (Object obj : set) {
				sb.append("'" + (String) obj + "',");
			}
			// Drops the trailing comma left by the loop.
			numbers = sb.delete(sb.length() - 1, sb.length()).toString();
		}
		return numbers;
	}

	/**
	 * Rebuilds the chip of the first token so it shows the localized "to" label followed by the
	 * prefix.
	 */
	public void updateFirstSpan() {
		Editable editable = getText();
		int start = mFmCommaTokenizer.findTokenStart(editable, 0);
		int end = mFmCommaTokenizer.findTokenEnd(editable, start);
		Log.v(TAG, "start  = " + start);
		Log.v(TAG, "end  = " + end);
		RecipientSpan spans[] = (RecipientSpan[]) getText().getSpans(start, end, RecipientSpan.class);
		if (spans != null && spans.length > 0) {
			TextView content = (TextView) spans[0].view;
			FrameLayout frame = (FrameLayout) content.getParent();
			frame.removeView(content);
			frame.destroyDrawingCache();
			content.setText(getResources().getString(R.string.em_recipient_to) + mFirstSeparator);
			((BitmapDrawable) spans[0].getDrawable()).getBitmap().recycle();
			RecipientSpan span = new RecipientSpan(getContext(), content);
			span.frame.setTag(frame.getTag());
			getText().setSpan(span, start, end,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}

	/**
	 * The map's values print as "[a, b]", and the brackets are cut off to give "a, b" for the
	 * summary text. Without an activity nothing is updated.
	 */
	public void updateShowText(boolean populate) {
		Log.v("dbg_contact", "updateShowText  ============== flag = " + populate);
		if (activity == null) {
			return;
		}
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		Collection values = mInputNumbers.values();
		Log.v(TAG, "updateShowText values ==== " + values);
		if (values.size() > 0) {
			String str = values.toString();
			ssb.append(str.subSequence(1, str.length() - 1));
		}
		recipientsLayout.afterShowText.setText(ssb);
		if (populate) {
			recipientsLayout.setAfterShowTextValue();
		}
	}

	/**
	 * Locates the address surrounded by spaces, or at the text end after a space. Then it relabels
	 * that chip with result. For ": 123 456" and address "456", the end rule gives index 5, so the
	 * range is 6..9. If the address is absent, index stays -1 and the range starts at 0.
	 */
	public void updateSpan(String address, String result) {
		Editable editable = getText();
		String origin = editable.toString();
		mylog("updateSpan", "updateSpan editable  start ==========" + origin + "=====");
		int index = origin.indexOf(" " + address + " ");
		if (index < 0 && origin.endsWith(" " + address)) {
			index = origin.length() - address.length() - 1;
		}
		int start = 1 + index;
		int end = start + address.length();
		mylog("updateSpan", "start ==========" + start);
		mylog("updateSpan", "end ==========" + end);
		RecipientSpan spans[] = (RecipientSpan[]) getText().getSpans(start, end, RecipientSpan.class);
		mylog("changeSelectBackground", "spans  = " + spans);
		mylog("changeSelectBackground", "spans.length  = " + spans.length);
		if (spans != null && spans.length > 0) {
			RecipientSpan span = spans[0];
			TextView content = (TextView) spans[0].view;
			mylog("changeSelectBackground", "spans[0].getText()  = " + content.getText());
			FrameLayout frame = (FrameLayout) content.getParent();
			frame.removeAllViews();
			frame.destroyDrawingCache();
			content.setText(result);
			((BitmapDrawable) span.getDrawable()).getBitmap().recycle();
			RecipientSpan newSpan = new RecipientSpan(getContext(), content);
			newSpan.frame.setTag(frame.getTag());
			editable.setSpan(newSpan, start, end,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		Log.v("cba", "updateSpan editable  end =============" + editable.toString() + "=====");
	}

	/**
	 * Works on the token under the last press. It returns mEqualStr when the chip already shows
	 * result, or shows the address while result is empty. An empty result is replaced by the
	 * address before relabeling. Otherwise the chip gets the new text and the unselected style,
	 * and result is returned unchanged.
	 */
	public String updateSpanText(String address, String result) {
		Spanned en = getText();
		if (pressedPosition > en.length()) {
			return result;
		}
		int start = mFmCommaTokenizer.findTokenStart(en, pressedPosition);
		int end = mFmCommaTokenizer.findTokenEnd(en, start);
		if (end == start) {
			return result;
		}
		RecipientSpan spans[] = (RecipientSpan[]) getText().getSpans(start, end, RecipientSpan.class);
		if (spans != null && spans.length > 0) {
			TextView content = (TextView) spans[0].view;
			String contactName = content.getText().toString();
			if (result.equals(contactName)) {
				result = mEqualStr;
				return result;
			}
			if (result.length() == 0) {
				if (address.equals(contactName)) {
					result = mEqualStr;
					return result;
				}
				result = address;
			}
			content.setText(result);
			Log.v(TAG, "spans[0].getText()  = " + content.getText());
			FrameLayout frame = (FrameLayout) content.getParent();
			frame.removeView(content);
			frame.destroyDrawingCache();
			content.setTag(Integer.valueOf(R.drawable.recipient_bg_numal_color));
			content.setBackgroundResource(android.R.color.transparent);
			((BitmapDrawable) spans[0].getDrawable()).getBitmap().recycle();
			RecipientSpan span = new RecipientSpan(getContext(), content);
			span.frame.setTag(frame.getTag());
			getText().setSpan(span, start, end,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return result;
	}

}
