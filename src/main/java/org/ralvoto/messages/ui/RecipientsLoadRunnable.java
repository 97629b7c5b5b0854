/*
 * Builds a contact entry from parcelled recipients, then posts a RecipientsUpdateRunnable to the
 * handler so that the recipients editor and title are refreshed there. It matches the string-based
 * loader and differs only in how the entry is produced.
 */
package org.ralvoto.messages.ui;

import android.os.Handler;
import android.os.Parcelable;

import org.ralvoto.messages.data.ContactEntry;

final class RecipientsLoadRunnable implements Runnable { // fun to update recipients

    final ComposeMessageActivity activity;

    final Parcelable[] recipients;

    final Handler handler;

    RecipientsLoadRunnable(ComposeMessageActivity activity, Parcelable[] recipients, Handler handler) {
        this.activity = activity;
        this.recipients = recipients;
        this.handler = handler;
    }

    @Override
    public final void run() {
        ContactEntry entry = ContactEntry.fromParcelables(recipients);
        RecipientsUpdateRunnable updateRunnable = new RecipientsUpdateRunnable(this, entry);
        handler.post(updateRunnable);
    }
}
