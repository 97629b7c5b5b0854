/*
 * Handles a tap on one entry of a contact-link action dialog. It reads the tapped row's item id,
 * which is a string resource id, and the string tag stored on that row's view. It then sends the
 * tag to the matching MessageUtils2 action, using the context of the owning ContactLinkSpan. The
 * dialog is dismissed after any entry, including one that matches no case.
 */
package org.ralvoto.messages.util;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.ralvoto.messages7pro.R;

final class ContactActionListener implements DialogInterface.OnClickListener {
    final ContactLinkSpan parent;

    ContactActionListener(ContactLinkSpan contactlinkspan) {
        super();
        parent = contactlinkspan;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        AlertDialog alertdialog = (AlertDialog)dialoginterface;
        int itemId = (int)alertdialog.getListView().getItemIdAtPosition(i);
        // The tag is read from the child view, and child indices count only visible rows, so the
        // position is shifted by the first visible position; tapping position 5 while position 3
        // is first visible reads child 2.
        String tag = (String)alertdialog.getListView().getChildAt(i - alertdialog.getListView().getFirstVisiblePosition()).getTag();
        
        // An id that matches no case falls to default and only dismisses the dialog.
        switch(itemId) {
        default:
        	break;
        
        //新建联系人
        case R.string.em_new_contact:
        	MessageUtils2.showContact(parent.context, tag);
        	break;
        	
        //复制
        case R.string.em_action_copy:
        	// Only the scheme prefix is stripped, so "tel:123" copies as "123" and "mailto:a@b"
        	// copies as "a@b"; any other tag is copied unchanged.
        	if (tag.startsWith("tel:")) {
        		tag = tag.substring(4);
        	} else if (tag.startsWith("mailto:")) {
        		tag = tag.substring(7);
        	}
        	
        	MessageUtils2.copyToClipboard(parent.context, tag);
        	break;
        
        //拨号
        case R.string.em_menu_call:
        	// substring(4) drops the first four characters, expecting a "tel:" prefix; the compose
        	// case below does the same.
        	MessageUtils2.callNumber(parent.context, tag.substring(4));
        	break;
        
        //发短信
        case R.string.em_send_message_to:
        	MessageUtils2.openComposeMessage(parent.context, tag.substring(4));
        	break;
        
        //打开网页
        case R.string.open_in_browser:
        	MessageUtils2.openUrl(parent.context, tag);
        	break;
        	
        //写邮件
        case R.string.em_mms_new_email:
        	MessageUtils2.sendEmail(parent.context, tag);
        	break;
        
        }
        
        dialoginterface.dismiss();
    }
}
