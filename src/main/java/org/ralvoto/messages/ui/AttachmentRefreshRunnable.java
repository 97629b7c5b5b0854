/*
 * Runnable that refreshes the compose activity's compose state and then updates its send button
 * state, in that order.
 */
package org.ralvoto.messages.ui;

final class AttachmentRefreshRunnable implements Runnable {

    final ComposeMessageActivity activity;

    AttachmentRefreshRunnable(ComposeMessageActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        activity.refreshComposeState();
        activity.updateSendButtonState();
    }

}
