/*
 * Runnable that reads the compose activity's recipients at the moment it runs and passes them to
 * updateTitle. The title therefore reflects the recipients at run time, not when the runnable was
 * posted.
 */
package org.ralvoto.messages.ui;

import org.ralvoto.messages.data.ContactEntry;

final class TitleUpdateRunnable implements Runnable {

    final ComposeMessageActivity activity;

    TitleUpdateRunnable(ComposeMessageActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        ContactEntry contactentry = activity.getRecipients();
        activity.updateTitle(contactentry);
    }

}
