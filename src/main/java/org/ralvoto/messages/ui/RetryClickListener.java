/*
 * Dialog handler that sends again through checkEcmAndSend(true), then dismisses the dialog.
 */
package org.ralvoto.messages.ui;

import android.content.DialogInterface;

final class RetryClickListener implements DialogInterface.OnClickListener {
	final ComposeMessageActivity activity;
	
	RetryClickListener(ComposeMessageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.checkEcmAndSend(true);
		dialog.dismiss();
	}
}
