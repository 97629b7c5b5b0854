/*
 * Forces every received intent onto the service, SMS_RECEIVED included. It then aborts the
 * SMS_RECEIVED broadcast so that lower-priority receivers of the ordered broadcast don't get it.
 */
package org.ralvoto.messages.transaction;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.ralvoto.messages.util.MessageUtils3;

public class PrivilegedSmsReceiver  extends SmsReceiver {
	final String smsAction = "android.provider.Telephony.SMS_RECEIVED";
    @Override
    public void onReceive(Context context, Intent intent) {
    	Log.i("jiao", "sms abortBroadcast flag "+smsAction);
        beginStartingService(context, intent, true);
        if (smsAction.equals(intent.getAction())) {
        	Log.i("jiao", "sms getNotificationSwitchOpen  "+MessageUtils3.isSmsNotification(context));
        	 abortBroadcast();
		}
       
    }
}
