/*
 * Handles the bottom popup menu that ContactItemClickListener opens for a contact row. When the
 * call entry is chosen, it dials the captured number through the controller's activity; any other
 * index does nothing.
 */
package org.ralvoto.messages.widget;

import android.content.Context;
import android.content.DialogInterface;

import org.ralvoto.messages.util.MessageUtils2;

final class CallDialogListener implements
		android.content.DialogInterface.OnClickListener {
	final ContactItemClickListener parent;
	final String number;

	CallDialogListener(ContactItemClickListener contactitemclicklistener,
			String s) {
		parent = contactitemclicklistener;
		number = s;
	}

	public final void onClick(DialogInterface dialoginterface, int i) {
		// item 1 is the "call" entry of the popup menu
		if (i == 1)
			MessageUtils2.callNumber((Context) parent.owner.activity, number);
	}
}
