/*
 * Commits the text typed into a NumberPicker field through NumberPicker.applyInput when that field
 * loses focus; gaining focus does nothing.
 */
package org.ralvoto.messages.ui;

import android.view.View;

final class PickerFocusChangeListener implements
		android.view.View.OnFocusChangeListener {
	final NumberPicker picker;

	PickerFocusChangeListener(NumberPicker picker1) {
		super();
		picker = picker1;
	}

	public final void onFocusChange(View view, boolean flag) {
		if (!flag)
			NumberPicker.applyInput(picker, view);
	}
}
