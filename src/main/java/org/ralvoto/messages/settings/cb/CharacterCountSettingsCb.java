/*
 * Backs the character-count switch with a boolean kept in PreferenceStore under
 * "character_count_key". A value that has never been stored reads as false.
 */
package org.ralvoto.messages.settings.cb;

import android.content.Context;

import cn.belrotor.ioslikeui.cb.SwitchSettingCb;

import org.ralvoto.messages.util.PreferenceStore;

public class CharacterCountSettingsCb extends SwitchSettingCb {

    @Override
    protected void setSwitchValue(Context cxt, Boolean value) {
        PreferenceStore.putBoolean(cxt, "character_count_key",
        		value);
    }

    @Override
    protected boolean getSwitchValue(Context cxt) {
        return PreferenceStore.getBoolean(cxt,
        		"character_count_key", false);
    }
    
}
