/*
 * Runnable that resets the compose activity's message, but only while the activity is not already
 * finishing.
 */
package org.ralvoto.messages.ui;

final class ActivityCheckRunnable implements Runnable {

    final ComposeMessageActivity activity;

    ActivityCheckRunnable(ComposeMessageActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        if(!activity.isFinishing())
            activity.resetMessage();
    }

}
