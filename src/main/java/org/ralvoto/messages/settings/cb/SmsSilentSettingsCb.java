/*
 * Backs the SMS silent switch by reading and writing the flag through MessageUtils3. Every write
 * is followed by a UI-refresh broadcast of type "ringing".
 */
package org.ralvoto.messages.settings.cb;

import android.content.Context;
import android.content.Intent;

import cn.belrotor.ioslikeui.cb.SwitchSettingCb;

import org.ralvoto.messages.util.MessageUtils3;

/**
 * silent the sms setting's callback class.
 *
 */
public class SmsSilentSettingsCb extends SwitchSettingCb {

    @Override
    protected void setSwitchValue(Context cxt, Boolean value) {
        MessageUtils3.setSmsSilent(cxt,value);
        sendIntent(cxt);
    }

    @Override
    protected boolean getSwitchValue(Context cxt) {
        return MessageUtils3.isSmsSilent(cxt);
    }
    
    /**
     * Sends the same refresh action as the eMessage switch; receivers tell the two apart by the
     * "type" extra.
     */
    public void sendIntent(Context cxt){
    	Intent myIntent = new Intent("org.ralvoto.REFRES_UI_ACTION");
    	myIntent.putExtra("type", "ringing");
    	
    	//发送广播
    	cxt.sendBroadcast(myIntent);

    }
}
