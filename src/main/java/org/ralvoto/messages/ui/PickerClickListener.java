/*
 * Handles taps on a NumberPicker's increment and decrement buttons. It first commits any typed
 * text, so the step starts from the entered value, and then moves current up or down by one
 * according to the button id.
 */
package org.ralvoto.messages.ui;

import android.view.View;

import org.ralvoto.messages7pro.R;

final class PickerClickListener implements android.view.View.OnClickListener {
	final NumberPicker picker;

	PickerClickListener(NumberPicker picker1) {
		super();
		picker = picker1;
	}

	public final void onClick(View view) {
		NumberPicker.applyInput(picker, picker.inputText);
		if (!picker.inputText.hasFocus())
			picker.inputText.requestFocus();
		if (R.id.increment == view.getId())
			picker.updateCurrent(1 + picker.current);
		else if (R.id.decrement == view.getId())
			picker.updateCurrent(-1 + picker.current);
	}
}
