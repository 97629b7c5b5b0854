/*
 * Deletes one message off the main thread. It parses the id from the URI and removes it from the
 * MMS store when the URI authority matches the mms7pro provider, or from the message store
 * otherwise. It then asks the query handler to delete the URI itself with token 9700.
 */
package org.ralvoto.messages.ui;

import android.content.ContentUris;
import android.net.Uri;

import org.ralvoto.messages.provider.MessageStore;

final class DeleteMessageRunnable implements Runnable { // fun to delete message

    final ComposeMessageActivity activity;

    final Uri uri;

    final MessageItemData item;

    DeleteMessageRunnable(ComposeMessageActivity activity, Uri uri, MessageItemData item) {
        this.activity = activity;
        this.uri = uri;
        this.item = item;
    }

    @Override
    public final void run() {
        long id = ContentUris.parseId(uri);
        if ("org.ralvoto.messages.provider.mms7pro".equals(uri.getAuthority())) {
            MessageStore.getInstance(activity.mContext).deleteMms("_id = " + id);
        } else {
            MessageStore.getInstance(activity.mContext).deleteMessage(id);
        }
        // A locked item passes no selection, while an unlocked one restricts the delete to rows
        // with locked=0.
        activity.mQueryHandler.startDelete(9700, null, uri, (item.isLocked) ? null : "locked=0", null);
    }
}
