/*
 * Starts NumberPicker auto-repeat on a long press. It takes focus away from the text field, sets
 * the incrementing or decrementing flag by button id, and posts the repeat runnable.
 */
package org.ralvoto.messages.ui;

import android.view.View;

import org.ralvoto.messages7pro.R;

final class PickerLongClickListener implements
		android.view.View.OnLongClickListener {
	final NumberPicker picker;

	PickerLongClickListener(NumberPicker picker1) {
		super();
		picker = picker1;
	}

	public final boolean onLongClick(View view) {
		picker.inputText.clearFocus();
		if (R.id.increment == view.getId()) {
			picker.incrementing = true;
			picker.handler.post(picker.repeatRunnable);
		} else if (R.id.decrement == view.getId()) {
			picker.decrementing = true;
			picker.handler.post(picker.repeatRunnable);
		}
		// Returning true consumes the long press, so no ordinary click follows on release.
		return true;
	}
}
