/*
 * Adds the long-pressed row's position to readyItems and its message to selectedItems, closes the
 * row's popup, then sends code 3 with a -1 object to the row's handler.
 */
package org.ralvoto.messages.ui;

import android.os.Message;
import android.view.View;

// implementation for queueing the message into the pending selection
final class ClearSelectionClickListener implements View.OnClickListener
{
    final MessageLongClickListener parent;

    ClearSelectionClickListener(MessageLongClickListener messagelongclicklistener)
    {
        parent = messagelongclicklistener;
    }

    public final void onClick(View view)
    {
        MessageListAdapter.readyItems.add(Integer.valueOf(parent.item.position));
        MessageListAdapter.selectedItems.add(parent.item.messageItem);
        if(parent.item.popup != null)
        {
            parent.item.popup.dismiss();
            // Clearing the field after dismissing makes the null checks in the other listeners
            // skip a popup that is already closed.
            parent.item.popup = null;
        }
       
       
        Message message = Message.obtain(parent.item.handler, 3); 
        message.obj = Long.valueOf(-1L);
        message.sendToTarget();
    }
}
