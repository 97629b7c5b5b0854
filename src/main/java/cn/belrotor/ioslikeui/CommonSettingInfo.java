package cn.belrotor.ioslikeui;

import android.content.Context;

/**
 * A settings row as its callback sees it.
 */
public class CommonSettingInfo {

	/**
	 * Gives a row its value (a Boolean for a switch, a String shown at the row's end) and takes its
	 * clicks.
	 */
	public interface SettingCallback {
		Object getValue(Context context, CommonSettingInfo info);

		void onClick(Context context, CommonSettingInfo info, Object newValue);

		void updateStatus(Context context, CommonSettingInfo info, Object newValue);
	}

	private final String desc;

	CommonSettingInfo(String desc) {
		this.desc = desc;
	}

	public String getDesc() {
		return desc;
	}
}
