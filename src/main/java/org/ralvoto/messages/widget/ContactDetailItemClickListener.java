package org.ralvoto.messages.widget;

import android.view.View;

/**
 * The add row of a category: adds an empty entry to edit.
 */
final class ContactDetailItemClickListener implements View.OnClickListener {
	final ContactDetailItemCategoryView view;

	ContactDetailItemClickListener(ContactDetailItemCategoryView contactdetailitemcategoryview) {
		view = contactdetailitemcategoryview;
	}

	public final void onClick(View v) {
		ContactDetailItemCategoryView.addNewItem(view);
	}
}
