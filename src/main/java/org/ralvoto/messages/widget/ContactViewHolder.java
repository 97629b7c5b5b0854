/*
 * Caches a contacts row's child views, so ContactsListAdapter finds them once per inflated row
 * rather than on every rebind.
 */
package org.ralvoto.messages.widget;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

final class ContactViewHolder {
	TextView nameOrNumber;

	ImageButton callButton;

	View videoButton;

	View detailButton;

	final ContactsListAdapter owner;

	ContactViewHolder(ContactsListAdapter contactslistadapter) {
		owner = contactslistadapter;
	}
}
