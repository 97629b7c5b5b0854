/*
 * Moves from the welcome screen to GuideRalvotoIdActivity, finishing the welcome screen so Back
 * does not return to it.
 */
package org.ralvoto.messages.activity;

import android.content.Intent;
import android.view.View;

final class WelcomeRalvotoIdListener implements View.OnClickListener {
	final GuideWelcomeActivity activity;

	WelcomeRalvotoIdListener(GuideWelcomeActivity guideWelcomeActivity) {
		activity = guideWelcomeActivity;
	}

	public final void onClick(View v) {
		Intent intent = new Intent(activity, GuideRalvotoIdActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
