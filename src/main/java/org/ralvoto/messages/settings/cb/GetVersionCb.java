/*
 * Supplies the application's version name, taken from AppInfoHelper, as the value of a setting
 * row. The click and status-update callbacks are empty, so acting on the row changes nothing here.
 */
package org.ralvoto.messages.settings.cb;

import android.content.Context;

import cn.belrotor.appinfo.AppInfoHelper;
import cn.belrotor.ioslikeui.CommonSettingInfo;

/**
 * To obtain the version of the application.
 *
 */
public class GetVersionCb implements CommonSettingInfo.SettingCallback {

	@Override
	public void onClick(Context context, CommonSettingInfo info, Object value) {
		
	}

	@Override
	public Object getValue(Context cxt, CommonSettingInfo info) {
		return AppInfoHelper.getAppVersionName(cxt);
	}

	@Override
	public void updateStatus(Context context, CommonSettingInfo info, Object value) {
		
	}
}
