package org.ralvoto.messages.ui;

final class SendButtonRunnable implements Runnable {

    final ComposeMessageActivity activity;

    SendButtonRunnable(ComposeMessageActivity activity) {
        this.activity = activity;
    }

    /**
     * Compose state is refreshed first so the send button reflects it.
     */
    public final void run() {
        activity.refreshComposeState();
        activity.updateSendButtonState();
    }

}
