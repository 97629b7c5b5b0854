/*
 * For each broadcast it receives, schedules CheckAlarm when no license is reported, then starts
 * TaskService with start_by_manual set to false so that run counts as automatic.
 */
package mobi.ralvoto.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import mobi.ralvoto.license.CheckAlarm;
import mobi.ralvoto.license.trial.LicenseManager;

public class TaskReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if(!LicenseManager.isLicensed()) {
			CheckAlarm.schedule(context);
		}
		
		Intent intent1 = new Intent(context, TaskService.class);
		intent1.putExtra("start_by_manual", false);
		context.startService(intent1);
	}
}
