/*
 * Minimal setting callback: the value it reports is the setting's own description, and clicks and
 * status updates do nothing, so the row is display-only.
 */
package cn.belrotor.ioslikeui.cb;

import android.content.Context;

import cn.belrotor.ioslikeui.CommonSettingInfo;
import cn.belrotor.ioslikeui.CommonSettingInfo.SettingCallback;

public class SimpleSettingCb implements SettingCallback {

	@Override
	public Object getValue(Context context, CommonSettingInfo info) {
		return info.getDesc();
	}

	@Override
	public void onClick(Context context, CommonSettingInfo info, Object newValue) {
	}

	@Override
	public void updateStatus(Context context, CommonSettingInfo info, Object newValue) {
	}

}
