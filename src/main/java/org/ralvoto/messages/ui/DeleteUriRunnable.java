/*
 * Performs the same deletion steps as DeleteMessageRunnable, but reaches the activity and the item
 * through the confirming DeleteConfirmListener. It parses the id, deletes from the MMS or message
 * store by URI authority, then starts an async delete of the URI with token 9700.
 */
package org.ralvoto.messages.ui;

import android.content.ContentUris;
import android.net.Uri;

import org.ralvoto.messages.provider.MessageStore;

final class DeleteUriRunnable implements Runnable { // fun to delete uri

    final DeleteConfirmListener parent;

    final Uri uri;

    DeleteUriRunnable(DeleteConfirmListener parent, Uri uri) {
        this.parent = parent;
        this.uri = uri;
    }

    @Override
    public final void run() {
        // ContentUris.parseId reads the last path segment, so ".../42" gives 42; it throws if that
        // segment isn't numeric.
        long id = ContentUris.parseId(uri);
        if ("org.ralvoto.messages.provider.mms7pro".equals(uri.getAuthority())) {
            MessageStore.getInstance(parent.activity.mContext).deleteMms("_id = " + id);
        } else {
            MessageStore.getInstance(parent.activity.mContext).deleteMessage(id);
        }
        parent.activity.mQueryHandler.startDelete(9700, null, uri, (parent.item.isLocked) ? null : "locked=0", null);
    }
}
