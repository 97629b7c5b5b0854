/*
 * Switches between keyboard mode and emoji panel mode on each tap of the toggle icon. It keeps the
 * activity's panelState and panelShown in step with the icon, the panel's visibility and the input
 * method.
 */
package mobi.ralvoto.emoji;

import android.view.View;
import android.view.WindowManager;

final class KeyboardToggleListener implements View.OnClickListener {

	final RalvotoEmoji activity;

    KeyboardToggleListener(RalvotoEmoji activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        // Only state 0 leads to keyboard mode. Any other value, including the -1 set in onCreate,
        // leads to the panel, so the first tap opens the panel.
        if (activity.panelState == 0) {
            activity.panelState = 1;
            
        	activity.toggleIcon.setImageResource(DrawableResIds.iconKeyboard);
            activity.emojiPanel.setVisibility(View.GONE);

            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            activity.inputEditText.showInputMethod();
            activity.panelShown = true;	
            
        } else {
        	activity.panelState = 0;

        	activity.toggleIcon.setImageResource(DrawableResIds.iconEmoji);
            activity.emojiPanel.setVisibility(View.VISIBLE);

            // While the panel shows, the window is set not to resize for the soft keyboard;
            // keyboard mode sets it to resize.
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            activity.inputEditText.hideInputMethod();
            activity.panelShown = false;	
            
        }
    }

}
