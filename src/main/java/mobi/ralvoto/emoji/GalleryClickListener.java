/*
 * Click handler the activity registers as the keyboard's gallery listener. A click does nothing
 * except write one log line.
 */
package mobi.ralvoto.emoji;

import android.util.Log;
import android.view.View;

final class GalleryClickListener implements View.OnClickListener {

	final RalvotoEmoji activity;

    GalleryClickListener(RalvotoEmoji activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
    	Log.i("ralvoto", "===================================== gallery is clicked");
    }

}
