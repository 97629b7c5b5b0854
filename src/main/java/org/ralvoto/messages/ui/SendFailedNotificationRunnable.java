/*
 * Runnable that asks MessagingNotification to update the notification for a single conversation
 * thread.
 */
package org.ralvoto.messages.ui;

import org.ralvoto.messages.transaction.MessagingNotification;

final class SendFailedNotificationRunnable implements Runnable {

    final ComposeMessageActivity activity;
    /**
     * The thread id is fixed when the runnable is created, so a later thread change in the
     * activity does not affect it.
     */
    final long threadId;

    SendFailedNotificationRunnable(ComposeMessageActivity activity, long l) {
        this.activity = activity;
        threadId = l;
    }

    public final void run() {
        MessagingNotification.updateThreadNotification(activity, threadId);
    }

}
