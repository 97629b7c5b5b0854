/*
 * Confirm action of the cancel-activation dialog. It closes the activities MmsApp tracks, then
 * records the cancellation both in preferences and in the process-wide MmsApp flag.
 */
package org.ralvoto.messages.activity;

import android.view.View;

import org.ralvoto.messages.MmsApp;
import org.ralvoto.messages.util.PreferenceStore;

final class RegisterCancelListener implements View.OnClickListener {
	final WelcomeRegisterListener parent;

	RegisterCancelListener(
			WelcomeRegisterListener welcomeRegisterListener) {
		parent = welcomeRegisterListener;
	}

	public final void onClick(View paramView) {
		MmsApp.getInstance().finishActivities();
		PreferenceStore.putBoolean(parent.activity,
				"is_cancel_register_key", true);
		MmsApp.cancelRegister = true;
	}
}
