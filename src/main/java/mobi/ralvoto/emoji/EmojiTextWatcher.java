/*
 * Copies every edit of the input field into the preview as a plain string, which drops its spans,
 * and logs whether the text holds a known emoji sequence. The before and on-change callbacks do
 * nothing.
 */
package mobi.ralvoto.emoji;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

final class EmojiTextWatcher implements TextWatcher {

	final RalvotoEmoji activity;

    EmojiTextWatcher(RalvotoEmoji activity) {
        this.activity = activity;
    }

    public final void afterTextChanged(Editable s) {
        activity.previewText.setText(s.toString());
        Log.i("xsm" , "---------------------------- has Emo : " + EmojiSpanner.getInstance().containsEmoji(s.toString()));
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

}
