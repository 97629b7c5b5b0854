/*
 * Switches the emoji theme to a fixed external theme package on click and logs that package's
 * theme name. Only after setTheme has reloaded resources and emptied the cache does it call reMark
 * on both text views and reload on the keyboard.
 */
package mobi.ralvoto.emoji;

import android.util.Log;
import android.view.View;

final class AppleThemeListener implements View.OnClickListener {

	final RalvotoEmoji activity;

    AppleThemeListener(RalvotoEmoji activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
    	EmojiThemeManager.getInstance().setTheme("org.ralvoto.messages.emoji.apple");
		Log.i("xsm", "---------------------- theme name : " + EmojiThemeManager.getInstance().getThemeName("org.ralvoto.messages.emoji.apple"));
		
		activity.inputEditText.reMark();
		activity.previewText.reMark();
		activity.keyboard.reload();
    }

}
