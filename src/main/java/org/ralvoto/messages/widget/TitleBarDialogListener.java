/*
 * Dials the number captured when TitleBarClickListener opened its popup, once the call entry is
 * chosen. The activity comes from the contacts bar, reached through the parent listener.
 */
package org.ralvoto.messages.widget;

import android.content.Context;
import android.content.DialogInterface;

import org.ralvoto.messages.util.MessageUtils2;

final class TitleBarDialogListener implements
		android.content.DialogInterface.OnClickListener {
	final TitleBarClickListener parent;
	final String number;

	TitleBarDialogListener(TitleBarClickListener titlebarclicklistener, String s) {
		parent = titlebarclicklistener;
		number = s;
	}

	public final void onClick(DialogInterface dialoginterface, int i) {
		// item 1 is the "call" entry of the popup menu
		if (i == 1)
			MessageUtils2.callNumber((Context) parent.bar.activity, number);
	}
}
