/*
 * Backs the emoji alter switch with a boolean stored in PreferenceStore under "emoji_alter_key".
 * Unlike the character-count switch, a value that has never been stored reads as true.
 */
package org.ralvoto.messages.settings.cb;

import android.content.Context;

import cn.belrotor.ioslikeui.cb.SwitchSettingCb;

import org.ralvoto.messages.util.PreferenceStore;

/**
 * the emoji alter setting's callback class.
 *
 */
public class EmojiAlterSettingsCb extends SwitchSettingCb {

    @Override
    protected void setSwitchValue(Context cxt, Boolean value) {
        PreferenceStore.putBoolean(cxt, "emoji_alter_key",
        		value);
    }

    @Override
    protected boolean getSwitchValue(Context cxt) {
        return PreferenceStore.getBoolean(cxt, "emoji_alter_key",
        		true);
    }
    
}
