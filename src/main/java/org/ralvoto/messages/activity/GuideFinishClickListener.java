/*
 * Click listener that closes the guide screen by finishing its activity, with no other work.
 */
package org.ralvoto.messages.activity;

import android.view.View;

final class GuideFinishClickListener implements View.OnClickListener {
    final GuideRalvotoIdActivity activity;

    GuideFinishClickListener(GuideRalvotoIdActivity guideespieridactivity) {
        activity = guideespieridactivity;
    }

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
