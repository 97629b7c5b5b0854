package cn.belrotor.ioslikeui.cb;

import android.content.Context;

import cn.belrotor.ioslikeui.CommonSettingInfo;
import cn.belrotor.ioslikeui.CommonSettingInfo.SettingCallback;

/**
 * A switch row: its value is the stored Boolean, and a click stores the switch's new state.
 */
public abstract class SwitchSettingCb implements SettingCallback {

	@Override
	public Object getValue(Context context, CommonSettingInfo info) {
		return Boolean.valueOf(getSwitchValue(context));
	}

	@Override
	public void onClick(Context context, CommonSettingInfo info, Object newValue) {
		setSwitchValue(context, (Boolean) newValue);
	}

	@Override
	public void updateStatus(Context context, CommonSettingInfo info, Object newValue) {
	}

	protected abstract void setSwitchValue(Context context, Boolean value);

	protected abstract boolean getSwitchValue(Context context);
}
