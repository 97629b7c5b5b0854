/*
 * Receives the MMS transaction-completed broadcast that NavigateTitleBar7.showProgress registers
 * and reports the result to the owning bar: on success it posts MMS_SEND_SUCCESS to the bar's
 * myMessageHandler, logs and plays the sent sound, and otherwise it posts MMS_SEND_FAILD and logs.
 */
package org.ralvoto.messages.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NavigateTitleBar7$MmsSendStateReceiver extends BroadcastReceiver
{
    /**
     * Owning bar; the receiver reads its handler and calls its sound player.
     */
    final NavigateTitleBar7      titleBar;

    public NavigateTitleBar7$MmsSendStateReceiver(final NavigateTitleBar7 p)
    {
        super();
        this.titleBar = p;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // 1: success, 2 (default): failed
        int state = intent.getIntExtra("state", 2);
        
        switch (state) {
        case 1:
            titleBar.myMessageHandler.sendEmptyMessage(NavigateTitleBar7.MMS_SEND_SUCCESS);                
            NavigateTitleBar7.logDebug("MmsSendStateReceiver", "mms send success!");
            titleBar.playSound(context);
            break;

        // Every state other than 1 lands here, including an intent with no "state" extra.
        default:
            titleBar.myMessageHandler.sendEmptyMessage(NavigateTitleBar7.MMS_SEND_FAILD);
            NavigateTitleBar7.logDebug("MmsSendStateReceiver", "mms send faild!");
            break;
        }
        
    }
}
