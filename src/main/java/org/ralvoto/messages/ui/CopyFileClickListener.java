/*
 * Copies a long-pressed message out as a file, then closes the popup. For an MMS message it sends
 * the row's handler a message with what 5 and the message id under the key msgid. For any other
 * message it gets a stored path from MessageStore2 by message id and passes that path and its file
 * name to MessageListItem.copyFile.
 */
package org.ralvoto.messages.ui;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;

import java.io.File;

// implementation for copy mms as file
final class CopyFileClickListener implements View.OnClickListener
{
    final MessageLongClickListener parent;

    CopyFileClickListener(MessageLongClickListener messagelongclicklistener)
    {
        parent = messagelongclicklistener;
    }

    public final void onClick(View view)
    {
        if(parent.item.messageItem.isMms())
        {  
            Message msg = new Message();
        	Bundle data = new Bundle();
        	data.putLong("msgid",parent.item.messageItem.msgId );
        	msg.what = 5;
        	msg.setData(data);
        	parent.item.handler.sendMessage(msg);
        }
        else
        {           
    	    String fingerprint = org.ralvoto.messages.provider.MessageStore2.getInstance(
    		((MessageListItem) (parent.item)).mContext).getFingerprint(
    		parent.item.messageItem.msgId);
    	    
            // Only the last path segment is used as the copy's name, so a path of /a/b/pic.jpg
            // gives pic.jpg.
            File file = new File(fingerprint);
            MessageListItem.copyFile(parent.item, fingerprint, file.getName());
            Log.i("abc", (new StringBuilder()).append("---------------copy:").append(file.getName()).toString());
        }

        if(parent.item.popup != null)
        {
            parent.item.popup.dismiss();
            parent.item.popup = null;
        }

    }
}
