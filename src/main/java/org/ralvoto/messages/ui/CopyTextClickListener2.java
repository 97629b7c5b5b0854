/*
 * Copies a long-pressed message to the clipboard in one of three forms, then closes the row's
 * popup. On API 11 and later, an MMS message becomes a clip holding both body and message URI. A
 * message with eMessageType 2 becomes a URI clip for the file path MessageStore2 holds for its id.
 * Any other message becomes plain text. Older platforms copy only the body text.
 */
package org.ralvoto.messages.ui;

import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.net.Uri;
import android.view.View;

import java.io.File;

// implementation for copy message content to the clipboard
final class CopyTextClickListener2 implements View.OnClickListener
{

    final MessageLongClickListener parent;

    CopyTextClickListener2(MessageLongClickListener messagelongclicklistener)
    {
        parent = messagelongclicklistener;
    }

    public final void onClick(View view)
    {
        ClipboardManager clipboardmanager;
        
        // From API level 11 on, use the ClipData based ClipboardManager.
        if(android.os.Build.VERSION.SDK_INT>10){
        	clipboardmanager = (ClipboardManager) (((MessageListItem) (parent.item)).mContext.getSystemService("clipboard"));
        	clipboardmanager.getPrimaryClip();
       
            // The MMS check runs first, so eMessageType is only consulted for non-MMS messages,
            // and an MMS message of type 2 still takes this branch.
            if (parent.item.messageItem.isMms())
            {
               String type = "Uri";
               Uri address =parent.item.messageItem.uri;
               String test [] = {
               		ClipDescription.MIMETYPE_TEXT_PLAIN, ClipDescription.MIMETYPE_TEXT_INTENT, ClipDescription.MIMETYPE_TEXT_URILIST
               };
               android.content.ClipData.Item item = new android.content.ClipData.Item(parent.item.messageItem.body,null, address);
               android.content.ClipData clipdata = new android.content.ClipData(type,test,item);
               clipboardmanager.setPrimaryClip(clipdata);  
            }
            else if(parent.item.messageItem.eMessageType == 2)
            {
            	String fingerprint = org.ralvoto.messages.provider.MessageStore2.getInstance(
            	    		((MessageListItem) (parent.item)).mContext).getFingerprint(
            	    		parent.item.messageItem.msgId);
            	    
            	  Uri address = Uri.fromFile(new File(fingerprint));
              
            	  android.content.ClipData clipdata = android.content.ClipData.newUri(((MessageListItem) (parent.item)).mContext.getContentResolver(),"Uri", address);
                  clipboardmanager.setPrimaryClip(clipdata);
            }
           else
            {
           	 // A plain-text clip with no label, holding just the body.
           	 android.content.ClipData clipdata = android.content.ClipData.newPlainText(null,parent.item.messageItem.body);
                    clipboardmanager.setPrimaryClip(clipdata);
            }
        }
        else{
   
            // The android.text clipboard stores only text, so on these levels an MMS or file
            // message loses its URI.
            android.text.ClipboardManager clipboardmanager1 = (android.text.ClipboardManager) ((MessageListItem) (parent.item)).mContext.getSystemService("clipboard");
            clipboardmanager1.setText(parent.item.messageItem.body);
        }

        if(parent.item.popup != null)
        {
            parent.item.popup.dismiss();
            parent.item.popup = null;
        }

    }
}
