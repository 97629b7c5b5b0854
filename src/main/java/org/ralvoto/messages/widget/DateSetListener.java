/*
 * Receives the date chosen in a DatePickerDialog, stores its year, month and day in the item
 * view's calendar, and shows the formatted result in nameEdit.
 */
package org.ralvoto.messages.widget;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class DateSetListener implements DatePickerDialog.OnDateSetListener {
	final ContactDetailItemView view;

	DateSetListener(ContactDetailItemView contactdetailitemview) {
		view = contactdetailitemview;
	}

	public final void onDateSet(DatePicker datepicker, int year, int month,
			int day) {
		view.calendar.set(1, year);
		view.calendar.set(2, month);
		view.calendar.set(5, day);
		view.nameEdit.setText(ContactDetailItemView.formatDate(view.calendar));
	}
}
