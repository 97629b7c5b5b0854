package org.ralvoto.messages.widget;

import android.view.View;

/**
 * Forwards every click to ContactDetailItemView.access$2300 for the bound view.
 */
final class ContactDetailClickListener implements View.OnClickListener {
	final ContactDetailItemView view;

	ContactDetailClickListener(ContactDetailItemView contactdetailitemview) {
		view = contactdetailitemview;
	}

	public final void onClick(View v) {
		ContactDetailItemView.access$2300(view);
		return;
	}
}
