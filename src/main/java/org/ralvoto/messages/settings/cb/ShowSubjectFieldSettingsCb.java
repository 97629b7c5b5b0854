/*
 * Backs the show-subject-field switch. The flag is read and written through MessageUtils3 with the
 * caller's context, and a change triggers no broadcast.
 */
package org.ralvoto.messages.settings.cb;

import android.content.Context;

import cn.belrotor.ioslikeui.cb.SwitchSettingCb;

import org.ralvoto.messages.util.MessageUtils3;

/**
 * to show subject field setting's callback class.
 *
 */
public class ShowSubjectFieldSettingsCb extends SwitchSettingCb {

    @Override
    protected void setSwitchValue(Context cxt, Boolean value) {
        MessageUtils3.setShowSubjectField(cxt,value);
    }

    @Override
    protected boolean getSwitchValue(Context cxt) {
        return MessageUtils3.isShowSubjectField(cxt);
    }
    
}
