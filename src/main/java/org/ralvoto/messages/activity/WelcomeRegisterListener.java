/*
 * Shows the cancel-activation dialog, with RegisterCancelListener as the action run when it is
 * confirmed.
 */
package org.ralvoto.messages.activity;

import android.view.View;

import org.ralvoto.messages.util.MessageUtils2;

final class WelcomeRegisterListener implements View.OnClickListener {
	final GuideWelcomeActivity activity;

	WelcomeRegisterListener(GuideWelcomeActivity guideWelcomeActivity) {
		activity = guideWelcomeActivity;
	}

	public final void onClick(View v) {
		MessageUtils2.showCancelActivateDialog(activity,
				new RegisterCancelListener(this));
	}
}
