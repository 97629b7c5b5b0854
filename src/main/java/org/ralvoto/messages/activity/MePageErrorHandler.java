/*
 * Shows the export-failed toast on the handler's thread when message 1 arrives from
 * MePageErrorRunnable. Every other message code is ignored.
 */
package org.ralvoto.messages.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.ralvoto.messages7pro.R;

final class MePageErrorHandler extends Handler {
	final MePageActivity activity;

	MePageErrorHandler(MePageActivity mePageActivity) {
		activity = mePageActivity;
	}

	public final void handleMessage(Message paramMessage) {
		if (paramMessage.what == 1) {
			// A duration of 0 is Toast.LENGTH_SHORT.
			Toast.makeText(
					activity,
					activity.getResources().getString(
							R.string.ed_export_contact_error), 0).show();
		}
	}
}
