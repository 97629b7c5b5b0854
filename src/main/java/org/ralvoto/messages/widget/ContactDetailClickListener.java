package org.ralvoto.messages.widget;

import android.view.View;

/**
 * Forwards every click to ContactDetailItemView.showDatePicker for the bound view.
 */
final class ContactDetailClickListener implements View.OnClickListener {
	final ContactDetailItemView view;

	ContactDetailClickListener(ContactDetailItemView contactdetailitemview) {
		view = contactdetailitemview;
	}

	public final void onClick(View v) {
		ContactDetailItemView.showDatePicker(view);
		return;
	}
}
