/*
 * Backs the send-success sound switch by reading and writing the flag through MessageUtils3 with
 * the application context. Each write is followed by one settings-change broadcast.
 */
package org.ralvoto.messages.settings.cb;

import android.content.Context;
import android.content.Intent;

import cn.belrotor.ioslikeui.cb.SwitchSettingCb;

import org.ralvoto.messages.util.MessageUtils3;

/**
 * the sound switch setting's callback class.
 *
 */
public class SmsSendSucessSoundSwitchCb extends SwitchSettingCb {

    @Override
    protected void setSwitchValue(Context cxt, Boolean value) {   	
        MessageUtils3.setChargeSoundsOpen(cxt.getApplicationContext(),value);
    	cxt.sendBroadcast(new Intent("mobil.ralvoto.message.CHARGE_SOUND_SETTINGS"));
    }

    @Override
    protected boolean getSwitchValue(Context cxt) {
        return MessageUtils3.isChargeSoundsOpen(cxt.getApplicationContext());
    }

}
