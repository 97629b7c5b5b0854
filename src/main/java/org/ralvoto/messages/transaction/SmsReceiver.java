/*
 * Forwards received intents to SmsReceiverService while holding a partial wake lock, and starts
 * MessageStore's sync service after boot. beginStartingService acquires the lock before starting
 * the service, and finishService later releases it. The lock and its guard are static, so
 * subclasses share them.
 */
package org.ralvoto.messages.transaction;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import org.ralvoto.messages.provider.MessageStore;

public class SmsReceiver extends BroadcastReceiver {
	static final Object wakeLockLock = new Object();
    static final String SMS_RECEIVE = "android.provider.Telephony.SMS_RECEIVED";
    
    private static SmsReceiver instance = null;
    
    public static SmsReceiver getInstance() {
    	if(instance == null) {
    		instance = new SmsReceiver();
    	}
    	return instance;
    }
    
    public static void finishService(Service service, int serviceId) {
        // release the wake lock provided by the caller
        synchronized (wakeLockLock) {
            // stopSelfResult returns true only when serviceId is the service's latest start id, so
            // the lock stays held until the last pending start has been handled.
            if (wakeLock != null && service.stopSelfResult(serviceId) == true) {
                wakeLock.release();
            }
        }
    }

    protected final void beginStartingService(Context context, Intent intent, boolean forceStart) {
    	// The base receiver passes forceStart false, so it doesn't forward SMS_RECEIVED;
    	// PrivilegedSmsReceiver forces it.
    	if (forceStart || !intent.getAction().equals(SMS_RECEIVE)) {
	        intent.setClass(context, SmsReceiverService.class);
	        // The receiver's current result code goes to the service in the "result" extra.
	        intent.putExtra("result", getResultCode());
	        synchronized (wakeLockLock) {
	            if (wakeLock == null) {
	                PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
	                wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "StartingAlertService");
	                // The lock is not reference counted, so one release undoes any number of
	                // acquire calls.
	                wakeLock.setReferenceCounted(false);
	            }
	            wakeLock.acquire();
	            context.startService(intent);
	        }
    	}
    }

    static PowerManager.WakeLock wakeLock = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            MessageStore.getInstance(context).startSyncService();
        }
        beginStartingService(context, intent, false);
    }
}
