/*
 * Unless the row is in select mode, opens an MMS message's attachment through ContactUtils using
 * the message's stored headers. It then closes the row's popup if it is showing.
 */
package org.ralvoto.messages.ui;

import android.view.View;

// implementation for open mms message
final class OpenAttachmentClickListener implements View.OnClickListener
{

    final MessageListItem item;
    final MessageItemData message;

    OpenAttachmentClickListener(MessageListItem messagelistitem, MessageItemData rawmessage)
    {
        item = messagelistitem;
        message = rawmessage;
    }

    public final void onClick(View view)
    {
        if (!item.inSelectMode)
        {
            ContactUtils.openAttachment(item.mContext, null, message.mmsHeaders);
        }
        
        if ((item.popup != null) && (item.popup.isShowing()))
        {
            // The popup field stays set after dismissing, and the isShowing check keeps repeat
            // clicks harmless.
            item.popup.dismiss();
        }
    }
}
