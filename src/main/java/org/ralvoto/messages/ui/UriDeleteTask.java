/*
 * Runnable that deletes one conversation given its URI, first through MessageStore and then
 * through the activity's query handler.
 */
package org.ralvoto.messages.ui;

import android.content.ContentUris;
import android.net.Uri;

import org.ralvoto.messages.provider.MessageStore;

final class UriDeleteTask
    implements Runnable
{
    final AttachmentDialogListener parent;
    final Uri uri;
    
    UriDeleteTask(AttachmentDialogListener parent1, Uri uri1)
    {
        parent = parent1;
        uri = uri1;
    }
    
    public final void run()
    {
    	// parseId reads the URI's last path segment as the thread id; a non-numeric segment throws
    	// NumberFormatException before either delete runs.
    	MessageStore.getInstance(parent.activity.mContext).deleteThread(ContentUris.parseId(uri), null);
    	parent.activity.mQueryHandler.startDelete(9700, null, uri, null, null);
    }
}
