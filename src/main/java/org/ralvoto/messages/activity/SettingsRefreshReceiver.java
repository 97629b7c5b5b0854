/*
 * Keeps the settings screen in step with app-wide broadcasts. "org.ralvoto.RINGING_ACTION" is
 * ignored. "org.ralvoto.REFRES_UI_ACTION" is split by its "type" extra: "ringing" rechecks
 * shielded status, "eMessage" rechecks eMessage status, and "esperid_status" updates the Ralvoto
 * ID footer from a "status" extra. Each branch redraws only the containers it changed.
 */
package org.ralvoto.messages.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.belrotor.ioslikeui.SettingInfo;

import org.ralvoto.messages.util.MessageUtils3;
import org.ralvoto.messages.util.PreferenceStore;
import org.ralvoto.messages7pro.R;

final class SettingsRefreshReceiver extends BroadcastReceiver {
	final SettingActivity activity;

	SettingsRefreshReceiver(SettingActivity settingactivity) {
		activity = settingactivity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {

		if ("org.ralvoto.RINGING_ACTION".equals(intent.getAction())) {
			return;
		}
		if ("org.ralvoto.REFRES_UI_ACTION".equals(intent.getAction())) {
			// A null type or any type other than the three below does nothing.
			String type = intent.getStringExtra("type");
			if ("ringing".equals(type)) {
				activity.checkShieldedStatus();
				activity.notificationContainer.refresSettingsUI();
			} else if ("eMessage".equals(type)) {
				activity.checkEmessageStatus();
				activity.ralvotoIdContainer.refresSettingsUI();
				activity.myNumberContainer.refresSettingsUI();

			} else if ("esperid_status".equals(type) && MessageUtils3.isEmessageEnabled(activity)) {
				Bundle bundle = intent.getExtras();
				if (bundle != null) {
					String emSaveKey = PreferenceStore.getString2(activity, "ralvoto_email_key", "");
					// With no saved email, the footer shows the "none" status and its drawable is
					// cleared, whatever the status extra says.
					if ("".equals(emSaveKey)) {
						SettingActivity.setRalvotoIdFoot(activity, activity.getResources().getString(R.string.em_login_none_status));
						((SettingInfo)activity.ralvotoIdList.get(0)).setFootDrawable(null, null, null, null);
						activity.ralvotoIdContainer.refresSettingsUI();
					} else {
						// Status 1 shows the login error text with errorDrawable in the first
						// drawable slot. Statuses 3 and 4 show the network error and loading texts
						// with no drawable. Any other value, including a missing extra read as 0,
						// shows the saved email.
						int status = bundle.getInt("status");
						if (status == 1) {
							((SettingInfo) activity.ralvotoIdList.get(0)).setFootDrawable(activity.errorDrawable, null, null, null);
							SettingActivity.setRalvotoIdFoot(activity, activity.getResources().getString(R.string.em_login_error_status));
						} else if (status == 3) {
							SettingActivity.setRalvotoIdFoot(activity, activity.getResources().getString(R.string.em_network_error));
							((SettingInfo) activity.ralvotoIdList.get(0)).setFootDrawable(null, null, null, null);
						} else if (status == 4) {
							SettingActivity.setRalvotoIdFoot(activity, activity.getResources().getString(R.string.em_tv_load_login));
							((SettingInfo) activity.ralvotoIdList.get(0)).setFootDrawable(null, null, null, null);
						} else {
							((SettingInfo) activity.ralvotoIdList.get(0)).setFootDrawable(null, null, null, null);
							SettingActivity.setRalvotoIdFoot(activity, emSaveKey);
						}
						activity.ralvotoIdContainer.refresSettingsUI();
					}
				}
			}
		}

	}
}
