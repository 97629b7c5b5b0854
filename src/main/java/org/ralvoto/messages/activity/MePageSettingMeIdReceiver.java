/*
 * On broadcast, rereads the own contact id and refreshes the settings screen only when one exists.
 * A result of -1 leaves the UI as it is.
 */
package org.ralvoto.messages.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.ralvoto.messages.util.MessageUtils3;

final class MePageSettingMeIdReceiver extends BroadcastReceiver {
	final MePageSettingActivity activity;

	MePageSettingMeIdReceiver(MePageSettingActivity mePageSettingActivity) {
		activity = mePageSettingActivity;
	}

	public final void onReceive(Context paramContext, Intent paramIntent) {
		long meId = MessageUtils3.getMeId(paramContext);
		Log.i("ddd", " onReceive  meId  .... " + meId);
		if (meId != -1L) {
			activity.refresUI();
		}
	}
}
