/*
 * Toggles a row's checked state on click, but only while the adapter's checkedItems table exists
 * and the row body is shown, then sends the row's handler code 4 with a -1 object.
 */
package org.ralvoto.messages.ui;

import android.os.Message;
import android.view.View;

final class CheckToggleClickListener implements View.OnClickListener
{

    final MessageListItem item;

    CheckToggleClickListener(MessageListItem messagelistitem)
    {
        item = messagelistitem;
    }

    public final void onClick(View view)
    {
  
        view.getId();
        if(MessageListAdapter.checkedItems != null)
        {
            // The current state is looked up by the row's position, so checkedItems needs an entry
            // for that position.
            boolean flag = ((Boolean)MessageListAdapter.checkedItems.get(item.position)).booleanValue();
            if(item.bodyView.isShown())
            {
                item.setChecked(!flag);
                Message message = Message.obtain(item.handler, 4);
                message.obj = Long.valueOf(-1L);
                message.sendToTarget();
            }
        }
    }
}
