package org.ralvoto.messages.activity;

import android.view.View;
import android.widget.AdapterView;

import mobi.ralvoto.guide.model.ContactItem;

import org.ralvoto.messages7pro.R;

final class ContactSelectListener implements AdapterView.OnItemClickListener {
	final GuideShareAppActivity activity;
	
	ContactSelectListener(GuideShareAppActivity guideshareappactivity) {
		super();
		activity = guideshareappactivity;
	}

	public final void onItemClick(AdapterView arg0, View arg1, int position, long id) {
		final ShareAppViewHolder holder = (ShareAppViewHolder) arg1.getTag();
		// The position indexes appItems directly, so the list must show appItems in the same
		// order.
		ContactItem contactItem = (ContactItem) ((ContactItem) activity.appItems.get(position));
		if (contactItem.isSelected()) {
			contactItem.setSelected(Boolean.valueOf(false));
			holder.selectText.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.unselect));
			// The selected flag, the icon and cache change together. cache drives both the send
			// loop and the button label.
			activity.cache.remove(contactItem.getNumber());
		} else {
			contactItem.setSelected(Boolean.valueOf(true));
			activity.cache.add(contactItem.getNumber());
			holder.selectText.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.share_select));
		}

		// With nothing selected the button reads skip, otherwise send.
		if (activity.cache.size() == 0) {
			activity.rightButton.setText(activity.getResources().getString(R.string.guided_follower_skip));
		} else {
			activity.rightButton.setText(activity.getResources().getString(R.string.em_send));
		}

	}
}
