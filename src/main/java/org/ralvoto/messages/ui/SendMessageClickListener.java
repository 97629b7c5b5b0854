/*
 * Sends the row's handler a message whose what code is fixed at construction and whose obj is the
 * message id. Nothing is sent while the row has no handler.
 */
package org.ralvoto.messages.ui;

import android.os.Message;
import android.view.View;

final class SendMessageClickListener implements View.OnClickListener
{

    final MessageListItem item;
    final int what;
    final MessageItemData message;

    SendMessageClickListener(MessageListItem messagelistitem, int i, MessageItemData rawmessage)
    {
        item = messagelistitem;
        what = i;
        message = rawmessage;
    }

    public final void onClick(View view)
    {
        if(item.handler != null)
        {
            Message msg = Message.obtain(item.handler, what);
            msg.obj = Long.valueOf(message.msgId);
            msg.sendToTarget();
        }
    }
}
