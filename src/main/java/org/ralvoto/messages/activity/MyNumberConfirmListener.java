/*
 * Passes each click to a fresh MyNumberSaveListener for the same activity, so the confirm button
 * uses the same save path.
 */
package org.ralvoto.messages.activity;

import android.view.View;

final class MyNumberConfirmListener implements View.OnClickListener {
	final MyNumberActivity activity;

	MyNumberConfirmListener(MyNumberActivity activity1) {
		activity = activity1;
	}

	public final void onClick(View v) {
		new MyNumberSaveListener(activity).onClick(v);
	}
}
