package org.ralvoto.messages;

import android.content.Context;

/**
 * Logs in to the e-message service off the main thread, for the application or the main screen.
 */
final class BackgroundTask implements Runnable {
    final Context context;

    BackgroundTask(MmsApp app) {
        this.context = app.getApplicationContext();
    }

    BackgroundTask(MessageActivity activity) {
        this.context = activity.getApplicationContext();
    }

    @Override
    public final void run() {
        MmsApp.autoLogin(this.context, MmsApp.getXmppService());
    }
}
