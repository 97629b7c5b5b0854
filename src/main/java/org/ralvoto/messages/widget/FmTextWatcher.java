/*
 * Watches the recipients editor and turns typed or picked text into RecipientSpan chips.
 * lastSplitIndex marks where the unchipped tail begins. applySpans, applyItemSpans and
 * setFirstSpan each chip the text from there to the end, then move lastSplitIndex past the chip
 * and its trailing space. beforeTextChanged and afterTextChanged bracket each edit with the
 * editor's batch-edit hooks, and onTextChanged records whether the edit was a single separator
 * keystroke. applySpans and applyItemSpans work on the editable stored by the last
 * afterTextChanged, so they do nothing before the first change.
 */
package org.ralvoto.messages.widget;

import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.TextView;

import org.ralvoto.messages7pro.R;

public final class FmTextWatcher
implements TextWatcher {
    /**
     * Set in onTextChanged only while mWillChange is on: the start of the change and, with
     * changedChar, the character found there.
     */
    public int changeStart;
    public char changedChar;
    /**
     * If either this or ignoreBatch is set, beforeTextChanged does not call beforeBeginBatchEdit.
     */
    public boolean ignoreBegin;
    public boolean ignoreBatch;
    /**
     * Offset where unchipped text starts; each span method chips from here to the end and then
     * sets it to the new text length.
     */
    public int lastSplitIndex;
    /**
     * True when the last change inserted exactly one space, ';' or no-break space.
     */
    private boolean split;
    public Editable editable;
    /**
     * In this class the first editor is used only for mylog calls; recipientsEditor is the one
     * whose text, map and flags are read and changed.
     */
    final RecipientsEditor editor;
    final RecipientsEditor recipientsEditor;
    private final String tag;

    FmTextWatcher(RecipientsEditor recipientsEditor, RecipientsEditor recipientsEditor2) {
        this.editor = recipientsEditor;
        this.tag = "FmTextWatcher";
        this.ignoreBegin = false;
        this.ignoreBatch = false;
        this.split = false;
        this.lastSplitIndex = 0;
        this.recipientsEditor = recipientsEditor2;
    }

    // Wraps the text after the last split index into the first recipient span.
    static void setFirstSpan(FmTextWatcher watcher) {
        Editable editable = watcher.recipientsEditor.getText();
        watcher.editor.mylog("setFirstSpan", "editable = " + editable);
        int n2 = editable.length();
        // Moves the cursor to the end before the text is touched.
        watcher.recipientsEditor.setSelection(n2);
        if (n2 == 0) {
            watcher.lastSplitIndex = 0;
            return;
        }
        watcher.editor.mylog("setFirstSpan", "editSize = " + n2 + " mLastSplitIndex=" + watcher.lastSplitIndex);
        // Ensures a trailing space so n2 - 1 is the separator and the chip covers [lastSplitIndex,
        // n2 - 1).
        if (editable.charAt(n2 - 1) != ' ') {
            editable.append(' ');
            n2 = editable.length();
        }
        watcher.editor.mylog("setFirstSpan", "editSize = " + n2 + " editable=" + editable);
        // No text after lastSplitIndex means there is nothing new to chip.
        if (watcher.lastSplitIndex >= n2) {
            watcher.editor.mylog("setFirstSpan", "Enter is unEnable");
            Log.v("FmTextWatcher", "Enter is unEnable");
            return;
        }
        // The chip shows the trimmed tail without its trailing space. Example: "abc " with
        // lastSplitIndex 0 gives a span over [0,3) reading "abc", and lastSplitIndex becomes 4.
        TextView view = (TextView)LayoutInflater.from(watcher.recipientsEditor.getContext()).inflate(R.layout.recipient_first_view, null);
        view.setTag(R.drawable.recipient_bg_numal_color);
        RecipientSpan viewSpan = new RecipientSpan(watcher.recipientsEditor.getContext(), view);
        view.append(editable.toString().subSequence(watcher.lastSplitIndex, n2 - 1).toString().trim());
        watcher.editor.mylog("setFirstSpan", " sss editSize=" + n2 + "  editable =(" + editable + ")");
        if (editable.charAt(n2 - 1) != ' ') {
            editable.append(' ');
            n2 = editable.length();
        }
        int n3 = n2 - 1;
        watcher.editor.mylog("setFirstSpan", " mLastSplitIndex == " + watcher.lastSplitIndex + " end=" + n3);
        editable.setSpan(viewSpan, watcher.lastSplitIndex, n3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        watcher.lastSplitIndex = n2;
    }

    public final void applySpans() {
        this.editor.mylog("setSpan", "editable = " + this.editable);
        if (this.editable == null) {
            return;
        }
        Editable editable = this.editable;
        int n2 = editable.length();
        if (n2 == 0) {
            this.lastSplitIndex = 0;
            return;
        }
        // Text that is only the first separator gets no chip; the tail is taken to start right
        // after the separator.
        if (this.recipientsEditor.isOnlyFirstSeparator()) {
            this.lastSplitIndex = this.recipientsEditor.mFirstSeparator.length();
            return;
        }
        if (editable.charAt(n2 - 1) != ' ') {
            this.editor.mylog("setSpan", "------------------------>editable.append(RecipientsEditor.SPLIT)");
            editable.append(' ');
            n2 = editable.length();
        }
        this.editor.mylog("setSpan", "mLastSplitIndex = " + this.lastSplitIndex + " editSize=" + n2);
        if (this.lastSplitIndex >= n2) {
            Log.v("FmTextWatcher", "Enter is unEnable");
            return;
        }
        LayoutInflater layoutInflater = LayoutInflater.from(this.recipientsEditor.getContext());
        TextView view = (TextView)layoutInflater.inflate(R.layout.recipient_view, null);
        view.setTag(R.drawable.recipient_bg_numal_color);
        // Cleans the tail by dropping the trailing space, all spaces, apostrophes and dashes, then
        // every character from CJK, general punctuation or halfwidth/fullwidth blocks. Example:
        // "138-0013 " becomes "1380013".
        CharSequence charSequence = editable.subSequence(this.lastSplitIndex, n2).toString();
        this.editor.mylog("setSpan", "1 charSequence ===(" + (String)charSequence + ")");
        if (((String)charSequence).endsWith(" ")) {
            charSequence = ((String)charSequence).substring(0, ((String)charSequence).lastIndexOf(" "));
        }
        String string = "" + ((String)charSequence).replaceAll(" ", "");
        this.editor.mylog("setSpan", "1 replaceStr ===(" + (String)charSequence + ")");
        String string2 = "" + string.replaceAll("'", "");
        this.editor.mylog("setSpan", "2 replaceStr to replace ' ,: ===" + string2 + "--");
        String cleanedText = "" + string2.replaceAll("-", "");
        this.editor.mylog("setSpan", "3 replaceStr to replace - ,: ===(" + cleanedText + ")");
        char[] arrc = cleanedText.toCharArray();
        if (arrc != null) {
            int n3 = 0;
            while (n3 < arrc.length) {
                char c2 = arrc[n3];
                this.editor.mylog("isChinese", "c = " + c2);
                Character.UnicodeBlock unicodeBlock = Character.UnicodeBlock.of(c2);
                boolean isChinese;
                if (unicodeBlock != Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS && unicodeBlock != Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS && unicodeBlock != Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A && unicodeBlock != Character.UnicodeBlock.GENERAL_PUNCTUATION && unicodeBlock != Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION && unicodeBlock != Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
                    isChinese = false;
                } else {
                    isChinese = true;
                }
                if (isChinese) {
                    // Removes every occurrence of the character at once, so later repeats in arrc
                    // find nothing left to remove.
                    cleanedText = cleanedText.replaceAll("" + c2, "");
                }
                ++n3;
            }
        }
        this.editor.mylog("setSpan", "4 replaceStr to replace Chinese ,: ===(" + cleanedText + ")");
        CharSequence beforeSplit = editable.toString().substring(0, this.lastSplitIndex);
        this.editor.mylog("setSpan", "5 strSequence ===(" + cleanedText + ")");
        // Empty cleaned text is written back in place of the tail, which deletes it, and no chip
        // is made. Non-empty text that follows earlier chips and is already in the editor's map is
        // deleted as a duplicate. Otherwise a chip is built below.
        if (beforeSplit.length() != 0 || cleanedText.length() != 0) {
            if (cleanedText.length() != 0) {
                if (beforeSplit.length() != 0) {
                    if (this.recipientsEditor.mapHasNumber(cleanedText.trim())) {
                        editable.replace(this.lastSplitIndex, n2, "");
                        this.lastSplitIndex = editable.length();
                        this.editor.mylog("setSpan", "5 mLastSplitIndex ===" + this.lastSplitIndex + " retrun2");
                        return;
                    }
                }
            } else {
                editable.replace(this.lastSplitIndex, n2, cleanedText);
                this.lastSplitIndex = editable.length();
                this.editor.mylog("setSpan", "5 mLastSplitIndex ===" + this.lastSplitIndex + " retrun1");
                return;
            }
        } else {
            editable.replace(this.lastSplitIndex, n2, cleanedText);
            this.lastSplitIndex = editable.length();
            this.editor.mylog("setSpan", "5 mLastSplitIndex ===" + this.lastSplitIndex + " retrun1");
            return;
        }
        RecipientSpan viewSpan = new RecipientSpan(this.recipientsEditor.getContext(), view);
        String lookedUp = this.recipientsEditor.getNumberForName(cleanedText.trim());
        this.editor.mylog("setSpan", "6 newSequence ===(" + lookedUp + ")");
        // A "NUMBER_INDEX:" lookup takes its number from the result and its label from the typed
        // text, unless that number is already present. An empty lookup uses the typed text for
        // both. Any other result becomes the label, with the typed text as the number.
        String label = null;
        String number = null;
        // a "NUMBER_INDEX:" prefix carries the number itself after the prefix
        if (lookedUp.startsWith("NUMBER_INDEX:")) {
            number = lookedUp.substring("NUMBER_INDEX:".length());
            if (this.recipientsEditor.mapHasNumber(number)) {
                editable.replace(this.lastSplitIndex, n2, "");
                this.lastSplitIndex = editable.length();
                this.editor.mylog("setSpan", "6 mLastSplitIndex=" + this.lastSplitIndex + " return");
                return;
            }
            label = cleanedText.trim();
        } else if (lookedUp.length() == 0) {
            label = cleanedText.trim();
            number = cleanedText.trim();
        } else {
            label = lookedUp;
            number = cleanedText.trim();
        }
        this.editor.mylog("setSpan", "6 num=" + number + " numName=" + label);
        // The tail becomes the bare number that the chip covers; the number is also set as the
        // chip frame's tag and recorded in the editor's map with its label.
        editable.replace(this.lastSplitIndex, n2, number);
        ((TextView)view).setText(label);
        viewSpan.frame.setTag(number);
        this.recipientsEditor.putNumber(number, label);
        int n4 = editable.length();
        if (editable.charAt(n4 - 1) != ' ') {
            editable.append(' ');
            n4 = editable.length();
        }
        ((TextView)view).setMaxWidth(this.recipientsEditor.getMeasuredWidth() - 2 * RecipientsEditor.mLeftOrRightPad - this.recipientsEditor.getPaddingLeft() - this.recipientsEditor.getPaddingRight());
        Log.v("devtrace", " statr  --- mLastSplitIndex == " + this.lastSplitIndex);
        // The chip's width is capped at the editor's measured width less twice mLeftOrRightPad and
        // both side paddings. The span stops before the trailing space and lastSplitIndex moves
        // past it. Example: "12 " chipped from 0 gives span [0,2) and lastSplitIndex 3.
        editable.setSpan(viewSpan, this.lastSplitIndex, n4 - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.lastSplitIndex = n4;
        Log.v("devtrace", " end  --- mLastSplitIndex == " + this.lastSplitIndex);
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Keeps this editable for the span methods, then runs the editor's end-of-batch and
        // selected-span hooks.
        this.editable = editable;
        this.editor.mylog("afterTextChanged", "mSplit = " + this.split + " editable=" + editable);
        this.recipientsEditor.afterEndBatchEdit();
        this.recipientsEditor.replaceSelectSpan();
        if (!this.split) {
            // empty if block
        }
    }

    public final void applyItemSpans() {
        this.editor.mylog("setItemSpan", "mEditable = " + this.editable);
        if (this.editable == null) {
            return;
        }
        Editable editable = this.editable;
        int n2 = editable.length();
        if (editable.charAt(n2 - 1) != ' ') {
            editable.append(' ');
            n2 = editable.length();
        }
        // a picked suggestion has the form "number<=>name"
        String[] arrstring = editable.subSequence(this.lastSplitIndex, n2).toString().trim().split("<=>");
        // Without the separator the text is left as typed and no chip is made.
        if (arrstring.length < 2) {
            return;
        }
        String string = arrstring[0];
        CharSequence charSequence = arrstring[1];
        LayoutInflater layoutInflater = LayoutInflater.from(this.recipientsEditor.getContext());
        TextView view = (TextView)layoutInflater.inflate(R.layout.recipient_view, null);
        view.setTag(R.drawable.recipient_bg_numal_color);
        // A number already in the map is removed from the text instead of being chipped again.
        if (this.recipientsEditor.mapHasNumber(string)) {
            editable.replace(this.lastSplitIndex, n2, "");
            this.lastSplitIndex = editable.length();
            return;
        }
        // Example: "5551234<=>Ann " is replaced by "5551234", and the chip shows "Ann".
        editable.replace(this.lastSplitIndex, n2, string);
        n2 = editable.length();
        RecipientSpan viewSpan = new RecipientSpan(this.recipientsEditor.getContext(), view);
        ((TextView)view).setText(charSequence);
        viewSpan.frame.setTag(string);
        this.recipientsEditor.putNumber(string, (String)charSequence);
        if (editable.charAt(n2 - 1) != ' ') {
            editable.append(' ');
        }
        int n3 = editable.length();
        // Before layout the measured width is 0, so a fixed 200-pixel cap is used instead.
        if (this.recipientsEditor.getMeasuredWidth() == 0) {
            ((TextView)view).setMaxWidth(200);
        } else {
            ((TextView)view).setMaxWidth(this.recipientsEditor.getMeasuredWidth() - 2 * RecipientsEditor.mLeftOrRightPad - this.recipientsEditor.getPaddingLeft() - this.recipientsEditor.getPaddingRight());
        }
        // The span is set only for a non-empty range, but lastSplitIndex always moves to the end.
        if (this.lastSplitIndex < n3 - 1) {
            editable.setSpan(viewSpan, this.lastSplitIndex, n3 - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        this.lastSplitIndex = n3;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int n2, int n3, int n4) {
        this.editor.mylog("beforeTextChanged", "paramCharSequence = " + charSequence + "============" + this.ignoreBegin + " = " + this.ignoreBatch);
        this.editor.mylog("beforeTextChanged", " ====" + this.recipientsEditor.mWillChange + "===" + this.recipientsEditor.mRemoving);
        // The batch-edit hook runs only when neither ignore flag is set and the editor is neither
        // about to change nor removing.
        if (!this.ignoreBegin && !this.ignoreBatch && !this.recipientsEditor.mWillChange && !this.recipientsEditor.mRemoving) {
            this.recipientsEditor.beforeBeginBatchEdit();
        }
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int n2, int n3, int n4) {
        this.editor.mylog("onTextChanged", "paramCharSequence ==" + charSequence + "==");
        this.editor.mylog("onTextChanged", "mWillChange = " + this.recipientsEditor.mWillChange);
        this.editor.mylog("onTextChanged", "start = " + n2);
        this.editor.mylog("onTextChanged", " before = " + n3);
        this.editor.mylog("onTextChanged", "count = " + n4);
        // While mWillChange is on, the character at start is moved to the end of a working copy,
        // padding first if start is the text end. The split check below then reads whatever now
        // sits at start. Example: "abc" with start 1 becomes "acb", and changedChar is 'b'.
        if (this.recipientsEditor.mWillChange) {
            this.changeStart = n2;
            if (charSequence.length() == n2) {
                charSequence = charSequence + " ";
            }
            this.changedChar = charSequence.charAt(n2);
            String string = charSequence.toString();
            String string2 = string.substring(0, n2) + string.subSequence(1 + n2, string.length()) + this.changedChar;
            this.editor.mylog("onTextChanged", "newStr === (" + string2 + ")");
            charSequence = string2.subSequence(0, string2.length());
            this.editor.mylog("onTextChanged", "paramCharSequence = " + charSequence);
        }
        // split is set only for one inserted character that is a space, ';' or no-break space; any
        // other change clears it.
        if (n3 == 0 && n4 == 1) {
            char c2 = charSequence.charAt(n2);
            if (c2 == ' ' || c2 == ';' || c2 == '\u00a0') {
                this.split = true;
                return;
            }
            this.split = false;
            return;
        }
        this.split = false;
    }

}
