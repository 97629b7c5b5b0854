/*
 * Resolves a recipient number string to a contact entry, then posts a
 * RecipientStringUpdateRunnable to the given handler so that the editor and title are updated on
 * that handler's thread.
 */
package org.ralvoto.messages.ui;

import android.os.Handler;

import org.ralvoto.messages.data.ContactEntry;

final class RecipientStringLoadRunnable implements Runnable { // fun to update recipients

    final ComposeMessageActivity activity;

    final String recipientString;

    final Handler handler;

    RecipientStringLoadRunnable(ComposeMessageActivity activity, String recipientString, Handler handler) {
        this.activity = activity;
        this.recipientString = recipientString;
        this.handler = handler;
    }

    @Override
    public final void run() {
        ContactEntry entry;
        try {
            entry = ContactEntry.getByNumbers(recipientString, true);
        } catch (Exception exception) {
            // Exceptions from the lookup propagate unchanged, so nothing is posted when the lookup
            // fails.
            throw exception;
        }
        RecipientStringUpdateRunnable updateRunnable = new RecipientStringUpdateRunnable(this, entry);
        handler.post(updateRunnable);
    }
}
