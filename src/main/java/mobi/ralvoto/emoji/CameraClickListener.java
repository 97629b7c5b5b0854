/*
 * Click handler the activity registers as the keyboard's camera listener. A click does nothing
 * except write one log line.
 */
package mobi.ralvoto.emoji;

import android.util.Log;
import android.view.View;

final class CameraClickListener implements View.OnClickListener {

	final RalvotoEmoji activity;

    CameraClickListener(RalvotoEmoji activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
    	Log.i("ralvoto", "===================================== camera is clicked");
    }

}
