/*
 * Watches for the REFRES_UI_ACTION broadcast of type esperid_status. Status 0 enables e-message
 * sending and any other value disables it; the send button is then refreshed.
 */
package org.ralvoto.messages.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class NetworkReceiverHolder extends BroadcastReceiver{
	final ComposeMessageActivity activity;
	
	NetworkReceiverHolder(ComposeMessageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (("org.ralvoto.REFRES_UI_ACTION".equals(action)) && ("esperid_status".equals(intent.getStringExtra("type")))) {
		// A missing status extra defaults to 0, which enables sending.
		int status = intent.getIntExtra("status", 0);
		if (status == 0)
			activity.mEmsgEnabled = true;
		else
			activity.mEmsgEnabled = false;
		activity.updateSendButtonState();
		}
	}
}
