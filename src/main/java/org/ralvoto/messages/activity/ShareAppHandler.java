/*
 * Handler for the share-app screen: any message, whatever its code, refreshes the app list adapter
 * and hides the loading layout.
 */
package org.ralvoto.messages.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class ShareAppHandler extends Handler {
    final GuideShareAppActivity activity;

    ShareAppHandler (GuideShareAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.appAdapter.notifyDataSetChanged();
        activity.loadingLayout.setVisibility(View.GONE);
    }
}
