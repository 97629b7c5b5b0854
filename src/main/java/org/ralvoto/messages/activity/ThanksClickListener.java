/*
 * On click, calls MmsApp.finishActivities to close the activities the app tracks.
 */
package org.ralvoto.messages.activity;

import android.view.View;

import org.ralvoto.messages.MmsApp;

final class ThanksClickListener implements View.OnClickListener {
	final GuideThanksActivity activity;

	ThanksClickListener(GuideThanksActivity guideThanksActivity) {
		activity = guideThanksActivity;
	}

	@Override
	public final void onClick(View arg0) {
		MmsApp.getInstance().finishActivities();
	}
}
