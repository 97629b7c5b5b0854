/*
 * Handles clicks on the call and detail buttons of a contacts-panel row.
 * ContactsListAdapter.getView tags each button with its row position under the button's own id.
 * The tag key tells which button was hit, and the position picks the contact from the controller's
 * shared list.
 */
package org.ralvoto.messages.widget;

import android.view.View;

import cn.belrotor.ioslikeui.IosLikeBottomPopupMenu;

import org.ralvoto.messages.data.CacheHelper;
import org.ralvoto.messages.util.MessageUtils2;
import org.ralvoto.messages7pro.R;

final class ContactItemClickListener implements View.OnClickListener {
	final ContactsPanelController owner;

	ContactItemClickListener(ContactsPanelController contactspanelcontroller) {
		owner = contactspanelcontroller;
	}

	public final void onClick(View view) {
		// The video button's tag uses a different key, so its clicks match neither branch and do
		// nothing.
		if (view.getTag(R.id.call) != null) {
			int i = ((Integer) view.getTag(R.id.call)).intValue();
			String number = ((CacheHelper) owner.contacts.get(i)).getNumber();
			String name = ((CacheHelper) owner.contacts.get(i)).getName();
			// Index 1 must stay the call label because CallDialogListener dials only on index 1.
			// The title falls back to the number when the contact has no name.
			String[] items = {
					name != null ? name : number,
					owner.activity.getString(R.string.ed_call),
					owner.activity.getString(R.string.transparent_separator),
					owner.activity.getString(R.string.em_cancel) };
			CallDialogListener listener = new CallDialogListener(this, number);
			IosLikeBottomPopupMenu menu = new IosLikeBottomPopupMenu(
					owner.activity, items, listener);
			menu.setTitleColor(R.color.ios7_bottom_popup_title);
			menu.show();
		} else if (view.getTag(R.id.detail) != null) {
			int i = ((Integer) view.getTag(R.id.detail)).intValue();
			CacheHelper cachehelper = (CacheHelper) owner.contacts.get(i);
			String number = cachehelper.getNumber();
			String name = cachehelper.getName();
			String s1 = "number=" + number + " name=" + number;
			MessageUtils2.openContactDetails(owner.activity, name, number);
			return;
		}
	}
}
