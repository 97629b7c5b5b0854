/*
 * Refreshes the title from the activity's current recipients, redraws the message list, and
 * repopulates the recipients editor when one exists. A null editor skips only that last step.
 */
package org.ralvoto.messages.ui;

import org.ralvoto.messages.data.ContactEntry;

final class TitleRefreshRunnable implements Runnable {

    final ComposeMessageActivity activity;

    TitleRefreshRunnable(ComposeMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ContactEntry contacts = activity.getRecipients();
        activity.updateTitle(contacts);
        activity.mMsgListAdapter.notifyDataSetChanged();
        if (activity.mRecipientsEditor != null) {
            activity.mRecipientsEditor.populate(contacts);
        }
    }
}
