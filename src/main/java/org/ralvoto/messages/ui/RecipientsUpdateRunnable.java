/*
 * Runs on the handler's thread with an entry from RecipientsLoadRunnable. It fills the recipients
 * editor's contacts, then its display, then the title, in the same order as the string-based
 * update.
 */
package org.ralvoto.messages.ui;

import org.ralvoto.messages.data.ContactEntry;

final class RecipientsUpdateRunnable implements Runnable { // fun to update Recipients UI

    final RecipientsLoadRunnable parent;

    final ContactEntry recipients;

    RecipientsUpdateRunnable(RecipientsLoadRunnable parent, ContactEntry recipients) {
        this.parent = parent;
        this.recipients = recipients;
    }

    @Override
    public final void run() {
        parent.activity.mRecipientsEditor.populateContacts(recipients);
        parent.activity.mRecipientsEditor.populate(recipients);
        parent.activity.updateTitle(recipients);
    }
}
