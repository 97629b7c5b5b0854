/*
 * In guide mode, sets the save button label to a yes text while the field has text and to a skip
 * text when it is empty. Outside guide mode it does nothing.
 */
package org.ralvoto.messages.activity;

import android.text.Editable;
import android.text.TextWatcher;

import org.ralvoto.messages7pro.R;

final class MyNumberTextWatcher implements TextWatcher {

	final MyNumberActivity activity;

	MyNumberTextWatcher(MyNumberActivity myNumberActivity) {
		activity = myNumberActivity;
	}

	public final void afterTextChanged(Editable paramEditable) {
	}

	public final void beforeTextChanged(CharSequence text, int start,
			int count, int after) {
	}

	public final void onTextChanged(CharSequence text, int start,
			int before, int count) {
		// Checked on every change, so clearing the field brings back the skip label.
		if ("guide".equals(activity.type)) {
			if ((text != null) && (text.length() > 0)) {
				activity.saveView.setText(activity.getResources().getString(
						R.string.em_yes));
			} else {
				activity.saveView.setText(activity.getResources().getString(
						R.string.guided_follower_skip));
			}
		}
	}
}
