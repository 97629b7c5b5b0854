/*
 * Backs a spinner with an array of string resource ids. Each row inflates contacts_spinner_item
 * once and shows the text for its id, taken from the item view's context.
 */
package org.ralvoto.messages.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.ralvoto.messages7pro.R;

final class SpinnerTypeAdapter extends BaseAdapter {
	final ContactDetailItemView view;
	int[] types;

	SpinnerTypeAdapter(ContactDetailItemView contactdetailitemview) {
		view = contactdetailitemview;
	}

	/**
	 * Must be called before the spinner asks for rows, because getCount reads types.length without
	 * a null check.
	 */
	public final void setTypes(int[] types) {
		this.types = types;
	}

	@Override
	public int getCount() {
		return types.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed resource id, not the label text.
		return types[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(view.context).inflate(
					R.layout.contacts_spinner_item, null);
		((TextView) convertView.findViewById(R.id.tv_spinner_type))
				.setText(view.context.getResources().getString(
						types[position]));

		return convertView;
	}
}
