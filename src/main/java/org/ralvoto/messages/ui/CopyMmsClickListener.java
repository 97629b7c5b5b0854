/*
 * Puts a long-pressed message on the system clipboard, then closes the row's popup. On API 11 and
 * later it builds ClipData. For MMS the item holds both the body text and the message URI. For
 * other messages it is a URI clip for the file whose path MessageStore2 returns for the message
 * id. Older platforms use the text-only clipboard and copy just the body.
 */
package org.ralvoto.messages.ui;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import java.io.File;

// implementation for copy mms message content
final class CopyMmsClickListener implements View.OnClickListener
{
    final MessageLongClickListener parent;

    CopyMmsClickListener(MessageLongClickListener messagelongclicklistener)
    {
        parent = messagelongclicklistener;
    }

    public final void onClick(View view)
    {
        ClipboardManager clipboardmanager;
        // Up to level 10 only the android.text clipboard exists, and the else branch handles those
        // levels.
        if(android.os.Build.VERSION.SDK_INT>10){
        	clipboardmanager = (ClipboardManager) (((MessageListItem) (parent.item)).mContext.getSystemService("clipboard"));
        	  clipboardmanager.getPrimaryClip();//CLIPBOARD_SERVICE
              if (parent.item.messageItem.isMms())
              {
              	String type = "Uri";
              	
              	Uri address = parent.item.messageItem.uri;
              	Log.i("abc", "------mms uri:" + address);
              	// The description lists plain-text, intent and URI-list MIME types. The item
              	// carries text and a URI but no intent.
              	String addresses[] = {
                      ClipDescription.MIMETYPE_TEXT_PLAIN, ClipDescription.MIMETYPE_TEXT_INTENT, ClipDescription.MIMETYPE_TEXT_URILIST
              	};
              	
                  ClipData.Item item = new ClipData.Item(parent.item.messageItem.body, null, address);
                  android.content.ClipData clipdata = new android.content.ClipData(type,addresses, item);
                  clipboardmanager.setPrimaryClip(clipdata);  
              }
              else
              {
                  //deal with sms pic:data
            	  
            	  String fingerprint = org.ralvoto.messages.provider.MessageStore2.getInstance(
            	    		((MessageListItem) (parent.item)).mContext).getFingerprint(
            	    		parent.item.messageItem.msgId);
            	    
            	  Uri address = Uri.fromFile(new File(fingerprint));
              	
            	  // newUri asks the content resolver for the URI's type when it builds the
            	  // description. Uri is only the label.
            	  android.content.ClipData clipdata = android.content.ClipData.newUri(((MessageListItem) (parent.item)).mContext.getContentResolver(),"Uri", address);
                  clipboardmanager.setPrimaryClip(clipdata);
              }
        }
        else{
   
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
