/*
 * Runs a license check on IntentService's worker thread. An automatic run is skipped while the
 * current date is not after the trial end and a check already happened that calendar day. The
 * returned status picks which LifecycleCallbacks methods run. CheckAlarm is then rescheduled if
 * auto-check is on and the status is not "error", and cancelled otherwise.
 */
package mobi.ralvoto.utils;

import android.app.IntentService;
import android.content.Intent;

import java.util.Date;

import mobi.ralvoto.license.CheckAlarm;
import mobi.ralvoto.billing.LifecycleCallbacks;
import mobi.ralvoto.trial.Event;
import mobi.ralvoto.trial.LicenseApi;
import mobi.ralvoto.license.trial.LicenseManager;
import mobi.ralvoto.license.trial.TrialManager;

public class TaskService extends IntentService {
	
	public TaskService() {
		super("TaskService");
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// Defaults to manual when auto-check is disabled; the intent extra, when present,
		// overrides this.
		boolean startByManaully = !LicenseManager.isAutoCheckEnabled(getApplicationContext());
		boolean doCheck = true;
		
		if( intent != null ) 
			startByManaully = intent.getBooleanExtra("start_by_manual", startByManaully);
		
		if(!startByManaully) {
			
			Date now = LicenseManager.getCurrentDate();
			if(!now.after(TrialManager.getTrialEnd())) {
				
				// 同一天内已检查过则跳过
				Date Last_Run = LicenseManager.getLastCheckDate();
				// Rebuilding each Date from year, month and day drops the time, so 09:00 and 23:00
				// on the same date compare equal.
				Date previous = new Date(Last_Run.getYear(), Last_Run.getMonth(), Last_Run.getDate());
				Date now_formatted = new Date(now.getYear(), now.getMonth(), now.getDate());
				if(now_formatted.equals(previous))
					doCheck = false;
				
			}
		}
		
		if(doCheck) {
            Event event = LicenseApi.check(this, LicenseApi.getToken(this), LicenseManager.getDeviceId(this), 30*1000);
            
        	LifecycleCallbacks callbacks = LicenseManager.createCallbacks(this, startByManaully);
        	
			// Statuses other than 1, 2, 3 and 200 invoke no callbacks, but the alarm logic below
			// still runs.
			switch (event.status) {
			case 1:
				callbacks.onCreate();
				callbacks.onSave();
				break;
			case 2:
				callbacks.onResume();
				callbacks.onSave();
				break;
			case 3:
				callbacks.onPause();
				callbacks.onSave();
				break;
			case 200:
				callbacks.onResult(event);
				callbacks.onDestroy();
				break;
			default:
				break;
			}
		}
		
		if(LicenseManager.isAutoCheckEnabled(getApplicationContext()) && !"error".equals(LicenseManager.getStatus())) {
			CheckAlarm.schedule(getApplicationContext());
		}
		else {
			CheckAlarm.cancel(getApplicationContext());
		}
	}

}
