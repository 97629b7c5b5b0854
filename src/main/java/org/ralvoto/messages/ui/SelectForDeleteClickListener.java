package org.ralvoto.messages.ui;

import android.os.Message;
import android.view.View;

// implementation for select the selected message
final class SelectForDeleteClickListener implements View.OnClickListener
{

    final MessageLongClickListener parent;

    SelectForDeleteClickListener(MessageLongClickListener messagelongclicklistener)
    {
        parent = messagelongclicklistener;
    }

    public final void onClick(View view)
    {
        // Position and message are added together so readyItems and selectedItems stay in step.
        MessageListAdapter.readyItems.add(Integer.valueOf(parent.item.position));
        MessageListAdapter.selectedItems.add(parent.item.messageItem);
        if(parent.item.popup != null)
        {
            parent.item.popup.dismiss();
            parent.item.popup = null;
        }
      
        // Sent after the popup is closed, as what 3 with obj -1 rather than a message id.
        Message message = Message.obtain(parent.item.handler, 3);
        message.obj = Long.valueOf(-1L);
        message.sendToTarget();
    }
}
