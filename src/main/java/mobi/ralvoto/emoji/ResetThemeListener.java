/*
 * Resets the emoji theme to this app's own package on click and logs that package's theme name. It
 * then refreshes the input, the preview and the keyboard against the app's own drawables.
 */
package mobi.ralvoto.emoji;

import android.util.Log;
import android.view.View;

final class ResetThemeListener implements View.OnClickListener {

	final RalvotoEmoji activity;

    ResetThemeListener(RalvotoEmoji activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
    	EmojiThemeManager.getInstance().setTheme(activity.getPackageName());
		Log.i("xsm", "---------------------- theme name : " + EmojiThemeManager.getInstance().getThemeName(activity.getPackageName()));
    
		activity.inputEditText.reMark();
		activity.previewText.reMark();
		activity.keyboard.reload();
    }

}
