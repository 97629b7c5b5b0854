/*
 * Backs the SMS emoji switch by forwarding reads and writes of the stored flag to MessageUtils3
 * with the given context. No other work is done on change.
 */
package org.ralvoto.messages.settings.cb;

import android.content.Context;

import cn.belrotor.ioslikeui.cb.SwitchSettingCb;

import org.ralvoto.messages.util.MessageUtils3;

/**
 * the sms emoji setting's callback class.
 *
 */
public class SmsEmojiSettingsCb extends SwitchSettingCb {

    @Override
    protected void setSwitchValue(Context cxt, Boolean value) {
        MessageUtils3.setSmsEmoji(cxt,value);
    }

    @Override
    protected boolean getSwitchValue(Context cxt) {
        return MessageUtils3.isSmsEmoji(cxt);
    }
    
}
