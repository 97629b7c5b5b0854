/*
 * Handles clicks on the input field. Unless panelShown is true, it hides the emoji panel, shows
 * the keyboard icon, lets the window resize and opens the input method. It never changes
 * panelShown itself.
 */
package mobi.ralvoto.emoji;

import android.view.View;
import android.view.WindowManager;

final class EmojiToggleListener implements View.OnClickListener {

	final RalvotoEmoji activity;

    EmojiToggleListener(RalvotoEmoji activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        if (!activity.panelShown) {
            activity.panelState = 1;

        	activity.toggleIcon.setImageResource(DrawableResIds.iconKeyboard);
            activity.emojiPanel.setVisibility(View.GONE);

            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            activity.inputEditText.showInputMethod();
        }
    }

}
