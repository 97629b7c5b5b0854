/*
 * Copies each edit of the name field into the item view's contact entry and, for a saved contact,
 * into the page's pending update map. The field type picks which entry setter and which map key
 * are used.
 */
package org.ralvoto.messages.widget;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.HashMap;

import org.ralvoto.messages.activity.MePageActivity;

final class NameTextWatcher implements TextWatcher {
	final ContactDetailItemView view;

	NameTextWatcher(ContactDetailItemView contactdetailitemview) {
		view = contactdetailitemview;
	}

	public final void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		// The clear button is refreshed on every keystroke, before the switch.
		ContactDetailItemView.showClearButton(view, view.nameEdit);
		switch (view.fieldType) {
		default:
			// Any type other than 2 sets the entry's name and records it under key 1.
			view.contactEntry.setName(s.toString());
			if (view.contactEntry.getId() != null
					&& view.contactEntry.getId() > 0L) {
				HashMap<Integer, Object> map = (HashMap<Integer, Object>) ((MePageActivity) view.context)
						.getUpdateContactMap().get(view.contactEntry.getId());
				// A contact with a positive id gets a map on its first edit; later edits overwrite
				// the same key, so only the latest text survives. A null or non-positive id only
				// updates the entry.
				if (map == null) {
					map = new HashMap<Integer, Object>();
					map.put(1, s.toString());
					((MePageActivity) view.context).getUpdateContactMap().put(
							view.contactEntry.getId(), map);
				} else {
					map.put(1, s.toString());
				}
			}
			break;
		case 2:
			// Type 2 sets the display name instead, and records it under key 7 in the same
			// per-contact map.
			view.contactEntry.setDisplayName(s.toString());
			if (view.contactEntry.getId() != null
					&& view.contactEntry.getId() > 0L) {
				HashMap<Integer, Object> map = (HashMap<Integer, Object>) ((MePageActivity) view.context)
						.getUpdateContactMap().get(view.contactEntry.getId());
				if (map == null) {
					map = new HashMap<Integer, Object>();
					map.put(7, s.toString());
					((MePageActivity) view.context).getUpdateContactMap().put(
							view.contactEntry.getId(), map);
				} else {
					map.put(7, s.toString());
				}
			}
			break;
		}
	}
}
