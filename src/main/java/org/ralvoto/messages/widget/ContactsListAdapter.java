/*
 * Feeds the controller's contacts to the panel's ListView, one row per contact, showing the name
 * or, when it is absent, the number. Rows are recycled through a ContactViewHolder stored in the
 * row's tag. All three buttons share the controller's single click listener.
 */
package org.ralvoto.messages.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import org.ralvoto.messages.data.CacheHelper;
import org.ralvoto.messages.provider.ContactsProviderHelper;
import org.ralvoto.messages7pro.R;

final class ContactsListAdapter extends BaseAdapter {
	final ContactsPanelController owner;

	private ContactsListAdapter(ContactsPanelController contactspanelcontroller) {
		owner = contactspanelcontroller;
	}

	/**
	 * The byte argument is ignored; this is the constructor the controller calls.
	 */
	ContactsListAdapter(ContactsPanelController contactspanelcontroller,
			byte byte0) {
		this(contactspanelcontroller);
	}

	public final int getCount() {
		// A null list reports zero rows. getView reads the list directly, so it only works while
		// contacts is set.
		return owner.contacts != null ? owner.contacts.size() : 0;
	}

	public final Object getItem(int position) {
		return owner.contacts != null ? ((Object) (owner.contacts.get(position)))
				: null;
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View view, ViewGroup viewgroup) {
		ContactViewHolder holder;
		// A new row is inflated and wired once; a recycled row reuses its holder and listeners,
		// and only the data below is rebound.
		if (view == null) {
			view = owner.inflater.inflate(R.layout.navigation_contacts_item,
					null);
			holder = new ContactViewHolder(this);
			holder.nameOrNumber = (TextView) view
					.findViewById(R.id.name_or_number);
			holder.callButton = (ImageButton) view.findViewById(R.id.call);
			holder.videoButton = view.findViewById(R.id.video);
			holder.detailButton = view.findViewById(R.id.detail);
			holder.callButton.setOnClickListener(owner.itemClickListener);
			holder.videoButton.setOnClickListener(owner.itemClickListener);
			holder.detailButton.setOnClickListener(owner.itemClickListener);
			view.setTag(holder);
		} else {
			holder = (ContactViewHolder) view.getTag();
		}
		// Positions are rewritten on every bind because a recycled row may now show a different
		// contact; ContactItemClickListener reads these tags back.
		holder.callButton.setTag(R.id.call, Integer.valueOf(position));
		holder.videoButton.setTag(R.id.video, Integer.valueOf(position));
		holder.detailButton.setTag(R.id.detail, Integer.valueOf(position));
		CacheHelper cache = (CacheHelper) owner.contacts.get(position);
		String name = cache.getName();
		name = name != null ? name : cache.getNumber();
		holder.nameOrNumber.setText(name);
		// An uncallable number gets the pressed phone image and a disabled button, so no call can
		// start from that row.
		if (ContactsProviderHelper.isUncallable(cache.getNumber())) {
			holder.callButton.setImageResource(R.drawable.phone_pressed);
			holder.callButton.setEnabled(false);
		} else {
			holder.callButton.setImageResource(R.drawable.phone_selector);
			holder.callButton.setEnabled(true);
		}
		// Hides the divider under the last row only. With 3 contacts, position 2 hides it, and
		// positions 0 and 1 show it.
		if (position == owner.contacts.size() - 1)
			view.findViewById(R.id.bottom_line).setVisibility(View.GONE);
		else
			view.findViewById(R.id.bottom_line).setVisibility(View.VISIBLE);
		return view;
	}
}
