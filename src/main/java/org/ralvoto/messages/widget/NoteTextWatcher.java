/*
 * Copies each edit of the note field into the item view's contact entry. For field types 2 and 4,
 * it also records a saved contact's note in the page's pending update map.
 */
package org.ralvoto.messages.widget;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.HashMap;

import org.ralvoto.messages.activity.MePageActivity;

final class NoteTextWatcher implements TextWatcher {
	final ContactDetailItemView view;

	NoteTextWatcher(ContactDetailItemView contactdetailitemview) {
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
		ContactDetailItemView.showClearButton(view, view.noteEdit);
		switch (view.fieldType) {
		default:
			// For other types, only the entry is updated and no pending change is recorded.
			view.contactEntry.setNote(s.toString());
			break;
		case 2:
		case 4:
			view.contactEntry.setNote(s.toString());
			// Only a positive id is recorded. The map is created on the first edit, and key 4 is
			// overwritten after that, so the latest text wins.
			if (view.contactEntry.getId() != null
					&& view.contactEntry.getId() > 0L) {
				HashMap<Integer, Object> map = (HashMap<Integer, Object>) ((MePageActivity) view.context)
						.getUpdateContactMap().get(view.contactEntry.getId());
				if (map == null) {
					map = new HashMap<Integer, Object>();
					map.put(4, s.toString());
					((MePageActivity) view.context).getUpdateContactMap().put(
							view.contactEntry.getId(), map);
				} else {
					map.put(4, s.toString());
				}
			}
			break;
		}
	}
}
