/*
 * Splits the recipients text into tokens at spaces for a MultiAutoCompleteTextView and reads the
 * entered numbers back out of it. getNumbers and findTokenStart skip a leading mFirstSeparator
 * owned by the RecipientsEditor. findTokenStart also reads that editor's mInputNumbers and
 * new-message state, so both methods need the editor set up first. terminateToken closes a
 * finished token with one space, the same separator the other methods split on.
 */
package org.ralvoto.messages.widget;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.widget.MultiAutoCompleteTextView;

import java.util.ArrayList;
import java.util.List;

final class FmCommaTokenizer
implements MultiAutoCompleteTextView.Tokenizer {
    MultiAutoCompleteTextView textView;
    final RecipientsEditor editor;
    private final String tag;

    public FmCommaTokenizer(RecipientsEditor recipientsEditor, MultiAutoCompleteTextView multiAutoCompleteTextView) {
        this.editor = recipientsEditor;
        this.tag = "FmCommaTokenizer";
        this.textView = multiAutoCompleteTextView;
    }

    /**
     * Collects one number per space-delimited range through RecipientsEditor.getNumberInRange,
     * with n2 marking the token start and n5 scanning. The loop runs to n3 inclusive so a last
     * token with no trailing space is still flushed. Example: "12 34" gives ranges [0,2) and
     * [3,5). When getAnnotationEnd reports an end past the space, scanning resumes after that end
     * instead.
     */
    public final List getNumbers() {
        int n2;
        Spanned spanned = this.textView.getText();
        Log.d("iii", "getNumbers=================sp=" + spanned);
        int n3 = spanned.length();
        ArrayList arrayList = new ArrayList();
        int n4 = 0;
        if (spanned.toString().startsWith(this.editor.mFirstSeparator)) {
            n2 = this.editor.mFirstSeparator.length();
            n4 = this.editor.mFirstSeparator.length();
        } else {
            n2 = 0;
        }
        int n5 = n4;
        while (n5 < n3 + 1) {
            if (n5 == n3 || spanned.charAt(n5) == ' ') {
                int n6;
                // Adjacent spaces make an empty range, which is skipped rather than passed on.
                if (n5 > n2) {
                    arrayList.add(RecipientsEditor.getNumberInRange(spanned, n2, n5));
                    n6 = RecipientsEditor.getAnnotationEnd(spanned, n2, n5);
                    if (n6 <= n5) {
                        n6 = n5;
                    }
                } else {
                    n6 = n5;
                }
                // the next token starts right after the separator
                n5 = n6 + 1;
                n2 = n5;
                continue;
            }
            n5 = 1 + n5;
        }
        return arrayList;
    }

    /**
     * Ends the token at the first space at or after the cursor, or at the text length if there is
     * none.
     */
    @Override
    public final int findTokenEnd(CharSequence charSequence, int n2) {
        this.editor.mylog("findTokenStart", "  ===== text = " + charSequence + " : cursor = " + n2);
        int n3 = charSequence.length();
        int n4 = n2;
        while (n4 < n3) {
            if (charSequence.charAt(n4) == ' ') {
                return n4;
            }
            n4 = 1 + n4;
        }
        return n3;
    }

    @Override
    public final int findTokenStart(CharSequence charSequence, int n2) {
        int n3;
        this.editor.mylog("findTokenStart", "text = " + charSequence + " : cursor = " + n2);
        // For a new message with no numbers yet, the token starts right after the first separator.
        // Otherwise it starts just after the last key of mInputNumbers in iteration order. That
        // key is found by searching the editor text for it wrapped in spaces with dashes removed.
        // When that point is the text end, the usual backward scan to the previous space is used.
        if (this.editor.isNewMessage2()) {
            if (this.editor.mInputNumbers.size() == 0) {
                n3 = this.editor.mFirstSeparator.length();
            } else {
                String string = (" " + this.editor.mInputNumbers.keySet().toArray()[this.editor.mInputNumbers.size() - 1].toString() + " ").replaceAll("-", "");
                this.editor.mylog("findTokenStart", "lastNumber============replaceAll(\"-\")=============" + string + "===");
                int n5 = this.editor.getText().toString().indexOf(string);
                n3 = string.length() + n5;
                this.editor.mylog("findTokenStart", "getText().getLength ==== " + this.editor.getText().length());
                this.editor.mylog("findTokenStart", "getText() ====" + this.editor.getText() + "=====");
                if (n3 == this.editor.getText().length()) {
                    n3 = n2;
                    while (n3 > 0 && charSequence.charAt(n3 - 1) != ' ') {
                        --n3;
                    }
                }
            }
        } else {
            n3 = n2;
            while (n3 > 0 && charSequence.charAt(n3 - 1) != ' ') {
                --n3;
            }
        }
        this.editor.mylog("findTokenStart", "FmCommaTokenizer  ---- retutn i = " + n3);
        return n3;
    }

    @Override
    public final CharSequence terminateToken(CharSequence charSequence) {
        char c2 = ' ';
        this.editor.mylog("terminateToken", "text = " + charSequence);
        int n2 = charSequence.length();
        if (n2 > 0) {
            c2 = charSequence.charAt(n2 - 1);
            this.editor.mylog("terminateToken", "lastChar = " + c2);
        }
        // A space is added unless the text already ends in a space or no-break space, and always
        // to empty text; Spanned input keeps its spans on the new copy.
        if (n2 <= 0 || c2 != ' ' && c2 != '\u00a0') {
            if (charSequence instanceof Spanned) {
                SpannableString spannableString = new SpannableString(charSequence + " ");
                TextUtils.copySpansFrom((Spanned)charSequence, 0, charSequence.length(), Object.class, spannableString, 0);
                this.editor.mylog("terminateToken", "retrun sp = " + spannableString);
                return spannableString;
            }
            this.editor.mylog("terminateToken", "return= " + charSequence + " ");
            return charSequence + " ";
        }
        return charSequence;
    }

}
