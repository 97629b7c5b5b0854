/*
 * Handles clicks on an attachment dialog's list by reading the clicked item's id and picking one
 * action in the ComposeMessageActivity it holds. The actions are: start a camera capture, open the
 * gallery picker, just dismiss, delete the whole conversation on a worker thread through
 * UriDeleteTask, or delete the current message item.
 */
package org.ralvoto.messages.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import org.ralvoto.messages.TempFileProvider;

final class AttachmentDialogListener
    implements android.content.DialogInterface.OnClickListener
{
	
    AttachmentDialogListener(ComposeMessageActivity composemessageactivity)
    {
        activity = composemessageactivity;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
		// The branches compare this list item id, not the click position, so reordering the list
		// does not change which action runs.
		long itemId = ((AlertDialog)dialog).getListView().getItemIdAtPosition(which);
        if(itemId == 2131166034L)
        {
            Intent intent2 = new Intent("android.media.action.IMAGE_CAPTURE");
            // The capture result is written to the scrap content URI, and the result comes back to
            // the activity under request code 11.
            intent2.putExtra("output", TempFileProvider.SCRAP_CONTENT_URI);
            activity.startActivityForResult(intent2, 11);
            Log.i("ralvoto", "===================================== camera is clicked");
            dialog.dismiss();
        } 
        else
        {
        if(itemId == 2131166035L) {
            ContactUtils.pickFromGallery(activity);
            Log.i("ralvoto", "===================================== gallery is clicked");
            dialog.dismiss();
        } else
        if(itemId == 2131166047L)
        {
            dialog.dismiss();
        } else
        if(itemId ==2131166068L)
        {
            Uri uri = activity.mConversation.getUri();
            if(uri != null)
            {
                // endDeleteMode runs first. The delete then runs on a new thread, off the click
                // handler.
                activity.endDeleteMode();
                (new Thread(new UriDeleteTask(this, uri))).start();
            }
            // These two calls run whether or not the conversation has a URI.
            activity.mHistoryList.setTranscriptMode(2);
            activity.mMsgListAdapter.setEditMode(false);
        } else
        if(itemId ==2131166069L)
        {	
            // Delete mode is ended before the item is deleted, the same order as in the
            // conversation branch.
            activity.endDeleteMode();
            activity.deleteMessageItem();
        }
      }
    }
    
    
    final ComposeMessageActivity activity;
    
}
