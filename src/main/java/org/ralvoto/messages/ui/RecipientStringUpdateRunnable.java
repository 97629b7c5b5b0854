/*
 * Applies a resolved contact entry on the handler's thread. It fills the recipients editor's
 * contacts, populates its display and updates the screen title, reaching the activity through the
 * loading runnable that posted it.
 */
package org.ralvoto.messages.ui;

import org.ralvoto.messages.data.ContactEntry;

final class RecipientStringUpdateRunnable implements Runnable { // fun to update Recipients UI

    final RecipientStringLoadRunnable parent;

    final ContactEntry recipients;

    RecipientStringUpdateRunnable(RecipientStringLoadRunnable parent, ContactEntry recipients) {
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
