/*
 * Closes the welcome screen and records that registration was cancelled, in preferences and in the
 * MmsApp flag. Unlike RegisterCancelListener, it does not close other activities.
 */
package org.ralvoto.messages.activity;

import android.view.View;

import org.ralvoto.messages.MmsApp;
import org.ralvoto.messages.util.PreferenceStore;

final class WelcomeSkipListener implements View.OnClickListener {
	final GuideWelcomeActivity activity;

	WelcomeSkipListener(GuideWelcomeActivity guideWelcomeActivity) {
		activity = guideWelcomeActivity;
	}

	public final void onClick(View v) {
		// finish only schedules the close, so the writes below still run.
		activity.finish();
		PreferenceStore.putBoolean(activity,
				"is_cancel_register_key", true);
		MmsApp.cancelRegister = true;
	}
}
