package mobi.ralvoto.license;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import mobi.ralvoto.utils.TaskReceiver;

/**
 * The daily licence check: one alarm a day later that broadcasts task_receiver_action to
 * TaskReceiver. Scheduling again replaces the pending alarm.
 */
public final class CheckAlarm {
	private static final long INTERVAL = 24L * 60 * 60 * 1000;

	private static PendingIntent pendingIntent(Context context) {
		Intent intent = new Intent("task_receiver_action");
		intent.setClass(context, TaskReceiver.class);
		return PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	public static void schedule(Context context) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.set(AlarmManager.RTC, System.currentTimeMillis() + INTERVAL, pendingIntent(context));
	}

	public static void cancel(Context context) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(pendingIntent(context));
	}
}
