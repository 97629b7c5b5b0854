/*
 * Copies each edit of the company field into the item view's contact entry. For a saved contact,
 * it also writes the edit into the page's pending update map, keyed by contact id.
 */
package org.ralvoto.messages.widget;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.HashMap;

import org.ralvoto.messages.activity.MePageActivity;

final class CompanyTextWatcher implements TextWatcher {
	final ContactDetailItemView view;

	CompanyTextWatcher(ContactDetailItemView contactdetailitemview) {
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
		// The clear button is refreshed on every keystroke, before the field type decides where
		// the text goes.
		ContactDetailItemView.showClearButton(view, view.companyEdit);
		switch (view.fieldType) {
		default:
			view.contactEntry.setName(s.toString());
			break;
		case 2:
			view.contactEntry.setCompany(s.toString());
			// Only a contact with a positive id gets a map entry; a null or non-positive id keeps
			// the change in the entry alone. The cast requires the item view's context to be a
			// MePageActivity.
			if (view.contactEntry.getId() != null
					&& view.contactEntry.getId() > 0L) {
				HashMap<Integer, Object> map = (HashMap<Integer, Object>) ((MePageActivity) view.context)
						.getUpdateContactMap().get(view.contactEntry.getId());
				// The per-contact map is created on the first edit; later edits overwrite key 8,
				// so only the latest text is kept.
				if (map == null) {
					map = new HashMap<Integer, Object>();
					map.put(8, s.toString());
					((MePageActivity) view.context).getUpdateContactMap().put(
							view.contactEntry.getId(), map);
				} else {
					map.put(8, s.toString());
				}
			}
			break;
		}
	}
}
