/*
 * Dialog handler that discards the working draft, dismisses the dialog and then closes the compose
 * activity.
 */
package org.ralvoto.messages.ui;

import android.content.DialogInterface;

final class DiscardDraftListener implements DialogInterface.OnClickListener {
	final ComposeMessageActivity activity;
	
	DiscardDraftListener(ComposeMessageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.mWorkingMessage.discard();
		dialog.dismiss();
		activity.finish();
	}
}
