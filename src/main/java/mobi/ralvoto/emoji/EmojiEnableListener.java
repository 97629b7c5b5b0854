/*
 * Flips the emoji-enabled flag of the input field and of the preview on each click.
 */
package mobi.ralvoto.emoji;

import android.view.View;

final class EmojiEnableListener implements View.OnClickListener {

	final RalvotoEmoji activity;

    EmojiEnableListener(RalvotoEmoji activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
    	// Each view's flag is negated on its own, so if the two ever differ they stay opposite.
    	activity.inputEditText.setEmojiEnabled(!activity.inputEditText.isEmojiEnabled());
    	activity.previewText.setEmojiEnabled(!activity.previewText.isEmojiEnabled());
    }

}
