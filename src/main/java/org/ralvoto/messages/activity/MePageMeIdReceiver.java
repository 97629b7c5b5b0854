/*
 * On broadcast, rereads the own contact id and stores it on the page. Only when an id exists does
 * it prepare and load that contact.
 */
package org.ralvoto.messages.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.ralvoto.messages.util.MessageUtils3;

final class MePageMeIdReceiver extends BroadcastReceiver {
	final MePageActivity activity;

	MePageMeIdReceiver(MePageActivity mePageActivity) {
		activity = mePageActivity;
	}

	public final void onReceive(Context paramContext, Intent paramIntent) {
		long meId = MessageUtils3.getMeId(paramContext);
		Log.i("ddd", " onReceive  meId  .... " + meId);
		// The id is stored before the check, so a -1 result also replaces any earlier id on the
		// page.
		activity.contactId = meId;
		if (meId != -1) {
			activity.prepareContact();
			activity.loadContact();
		}
	}
}
