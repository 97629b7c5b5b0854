/*
 * Repeats a NumberPicker step while a button is held. Each run moves current by one in the flagged
 * direction and posts itself again after repeatDelay; once neither flag is set, it stops
 * reposting.
 */
package org.ralvoto.messages.ui;

final class AutoRepeatRunnable implements Runnable {
	final NumberPicker picker;

	AutoRepeatRunnable(NumberPicker picker1) {
		super();
		picker = picker1;
	}

	public final void run() {
		if (picker.incrementing) {
			picker.updateCurrent(1 + picker.current);
			picker.handler.postDelayed(this, picker.repeatDelay);
		} else if (picker.decrementing) {
			picker.updateCurrent(-1 + picker.current);
			picker.handler.postDelayed(this, picker.repeatDelay);
		}
	}
}
