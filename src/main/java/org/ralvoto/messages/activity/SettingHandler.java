/*
 * Applies results posted to the settings screen's uiHandler to its setting rows. Each case edits
 * the footer text of a SettingInfo in one of the activity's lists, then redraws the container that
 * shows it with refresSettingsUI.
 */
package org.ralvoto.messages.activity;

import android.os.Handler;
import android.os.Message;

import cn.belrotor.ioslikeui.SettingInfo;

import org.ralvoto.messages.util.MessageUtils3;
import org.ralvoto.messages.util.PreferenceStore;
import org.ralvoto.messages7pro.R;

/**
 * Message codes: 0 sets the SMS sound name, 1 sets the charge sound name, 2 refreshes the Ralvoto
 * ID and my number rows.
 */
final class SettingHandler extends Handler {
    final SettingActivity activity;

    SettingHandler(SettingActivity settingactivity) {
        activity = settingactivity;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch(message.what)
        {
        default:
            return;
        case 0:
            String s1 = (String)message.obj;
            ((SettingInfo)activity.smsSoundList.get(-1 + activity.smsSoundList.size())).setFoot(s1);
            activity.notificationContainer.refresSettingsUI();
            return;
        case 1:
            try
            {
                String s = (String)message.obj;
                // The charge sound name goes into index 2 unless the list has exactly two entries.
                // Any exception in this case is caught and printed, and the container is then not
                // redrawn.
                if(activity.chargeSoundList.size() != 2)
                {
                    ((SettingInfo)activity.chargeSoundList.get(2)).setFoot(s);
                }
                activity.chargeSoundContainer.refresSettingsUI();
                return;
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
            return;
        case 2:
            // The error drawable is loaded before the status refresh, which may use it.
            activity.loadErrorDrawable();
            // With eMessage enabled, the activity refreshes the ID status itself. Otherwise the
            // footer shows the email saved under "ralvoto_email_key", or the "none" login text
            // when that value is empty.
            if(MessageUtils3.isEmessageEnabled(activity)){
            	activity.refreshEmailStatus();
            }else{
            	String emSaveKey = PreferenceStore.getString2(activity, "ralvoto_email_key", "");
        		if("".equals(emSaveKey)){
        			SettingActivity.setRalvotoIdFoot(activity, activity.getResources().getString(R.string.em_login_none_status));
        		}else{
        			SettingActivity.setRalvotoIdFoot(activity,emSaveKey);
        		}
            }
            // The my-number footer is refreshed in both branches, and both containers are redrawn
            // last.
            activity.refreshMyNumberFoot();
            activity.ralvotoIdContainer.refresSettingsUI();
            activity.myNumberContainer.refresSettingsUI();
            return;
        }
    }
}
