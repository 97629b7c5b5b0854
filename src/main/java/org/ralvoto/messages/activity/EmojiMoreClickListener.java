/*
 * Click listener for the emoji management screen that calls getMoreRalvotoApps when the tapped
 * view is more_view and ignores any other view.
 */
package org.ralvoto.messages.activity;

import android.view.View;

import org.ralvoto.messages7pro.R;

final class EmojiMoreClickListener implements View.OnClickListener {
	final EmojiManagementActivity activity;

	EmojiMoreClickListener(EmojiManagementActivity activity2) {
		activity = activity2;
	}

	@Override
	public final void onClick(View v) {
		if (v.getId() == R.id.more_view) {
			activity.getMoreRalvotoApps();
		}
	}
}
