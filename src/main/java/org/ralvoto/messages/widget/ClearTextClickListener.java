/*
 * Empties the bound EditText when its clear button is tapped; setText("") also notifies any
 * TextWatcher on that field, so watchers see the empty value.
 */
package org.ralvoto.messages.widget;

import android.view.View;
import android.widget.EditText;

final class ClearTextClickListener implements View.OnClickListener {
	final ContactDetailItemView view;
	final EditText text;

	ClearTextClickListener(ContactDetailItemView contactdetailitemview,
			EditText edittext) {
		view = contactdetailitemview;
		text = edittext;
	}

	public final void onClick(View v) {
		text.setText("");
	}
}
