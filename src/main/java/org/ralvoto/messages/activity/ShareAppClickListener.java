/*
 * Click handler on the share-app screen that calls MmsApp.finishActivities to close the activities
 * the application object tracks.
 */
package org.ralvoto.messages.activity;

import android.view.View;

import org.ralvoto.messages.MmsApp;

final class ShareAppClickListener implements View.OnClickListener {
    final GuideShareAppActivity activity;

    ShareAppClickListener (GuideShareAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        MmsApp.getInstance().finishActivities();
    }
}
