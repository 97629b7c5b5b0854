/*
 * Receives the SMS sent broadcast (MESSAGE_SENT_ACTION) that NavigateTitleBar7.showProgress
 * registers, reads the result code delivered with it and reports that code to the owning bar.
 * RESULT_OK posts SMS_SEND_SUCCESS to the bar's myMessageHandler and may play the sent sound. Four
 * SmsManager error codes post the what values 1 to 4. Each case appends to a status text, which is
 * logged once at the end.
 */
package org.ralvoto.messages.widget;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NavigateTitleBar7$SendStateReceiver extends BroadcastReceiver
{
    final NavigateTitleBar7      titleBar;

    public NavigateTitleBar7$SendStateReceiver(final NavigateTitleBar7 p)
    {
        super();
        this.titleBar = p;
    }

    @Override
    public void onReceive(Context arg0, Intent arg1)
    {
        String smsStatus = "Send Sms information: ";
        // The result code travels with this broadcast. A code that matches none of the cases posts
        // nothing, and only the bare prefix is logged.
        int resultCode = getResultCode();
        switch (resultCode)
        {
            case Activity.RESULT_OK:
                smsStatus += "send successful";

                titleBar.myMessageHandler.sendEmptyMessage(NavigateTitleBar7.SMS_SEND_SUCCESS);
                // The sound plays when the "status" extra is missing (read as -1) or holds any
                // value other than 1.
                if (arg1.getIntExtra("status", -1) != 1)
                {
                    /* 本地短信这里就需要铃声提醒； */
                    titleBar.playSound(arg0);
                }

                break;
            case android.telephony.SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                smsStatus += "send failed, generic failure";
                titleBar.myMessageHandler.sendEmptyMessage(1);

                break;
            case android.telephony.SmsManager.RESULT_ERROR_NO_SERVICE:
                smsStatus += "send failed, no service";
                titleBar.myMessageHandler.sendEmptyMessage(2);

                break;
            case android.telephony.SmsManager.RESULT_ERROR_NULL_PDU:
                smsStatus += "send failed, null pdu";
                titleBar.myMessageHandler.sendEmptyMessage(3);

                break;
            case android.telephony.SmsManager.RESULT_ERROR_RADIO_OFF:
                smsStatus += "send failed, radio is off";
                titleBar.myMessageHandler
                        .sendEmptyMessage(4);

                break;
        }
        NavigateTitleBar7.logDebug("SendStateReceiver", smsStatus);
    }
}
