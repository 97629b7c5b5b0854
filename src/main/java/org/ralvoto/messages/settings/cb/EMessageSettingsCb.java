/*
 * Backs the eMessage switch by reading and writing the flag through MessageUtils3. Every write is
 * followed by a UI-refresh broadcast.
 */
package org.ralvoto.messages.settings.cb;

import android.content.Context;
import android.content.Intent;

import cn.belrotor.ioslikeui.cb.SwitchSettingCb;

import org.ralvoto.messages.util.MessageUtils3;

/**
 * the eMessage switch setting's callback class.
 *
 */
public class EMessageSettingsCb extends SwitchSettingCb {

    @Override
    protected void setSwitchValue(Context cxt, Boolean value) {
        MessageUtils3.setEmessageEnabled(cxt,value);
        sendIntent(cxt);
    }

    @Override
    protected boolean getSwitchValue(Context cxt) {
        return MessageUtils3.isEmessageEnabled(cxt);
    }
    
    /**
     * Sends the shared refresh action with type "eMessage". The silent switch sends the same
     * action with type "ringing", so receivers tell the two apart by that extra.
     */
    public void sendIntent(Context cxt){
    	Intent myIntent = new Intent("org.ralvoto.REFRES_UI_ACTION");
    	myIntent.putExtra("type", "eMessage");
    	
    	//发送广播
    	cxt.sendBroadcast(myIntent);

    }
}
