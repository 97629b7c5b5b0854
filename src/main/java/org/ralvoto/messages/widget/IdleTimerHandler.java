/*
 * Whatever message arrives, schedules a broadcast of org.ralvoto.messages.NONE_ACTION one minute
 * ahead through the owning layout's alarm manager.
 */
package org.ralvoto.messages.widget;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class IdleTimerHandler extends Handler {
	final MyRelativeLayout owner;

	IdleTimerHandler(MyRelativeLayout myrelativelayout) {
		owner = myrelativelayout;
	}

	public final void handleMessage(Message message) {
		Log.i("MyRelativeLayout", "handleMessage .......  ");
		Intent intent = new Intent("org.ralvoto.messages.NONE_ACTION");
		// The new PendingIntent is stored on the owner, overwriting the reference to any earlier
		// one.
		owner.pendingIntent = PendingIntent.getBroadcast(owner.getContext()
				.getApplicationContext(), 0, intent, 1);
		// The trigger time is wall-clock now plus 60000 ms, which is one minute.
		owner.alarmManager.set(0, System.currentTimeMillis() + 60000L,
				owner.pendingIntent);
	}
}
