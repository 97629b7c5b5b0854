/*
 * Copies the typed name into the contact model and the name label on each change. Only
 * onTextChanged does any work.
 */
package org.ralvoto.messages.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class MePageNameWatcher implements TextWatcher {
	final MePageActivity activity;

	MePageNameWatcher(MePageActivity mePageActivity) {
		activity = mePageActivity;
	}

	public final void afterTextChanged(Editable paramEditable) {

	}

	public final void beforeTextChanged(CharSequence paramCharSequence,
			int paramInt1, int paramInt2, int paramInt3) {

	}

	public final void onTextChanged(CharSequence paramCharSequence,
			int paramInt1, int paramInt2, int paramInt3) {
		// The whole current text is copied on every keystroke, not just the changed range.
		activity.contact.name = paramCharSequence.toString();
		activity.nameText.setText(activity.contact.name);
	}
}
