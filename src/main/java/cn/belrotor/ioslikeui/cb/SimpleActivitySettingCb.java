/*
 * Opens an activity as a setting's click action: the Intent given at construction is started when
 * the row is clicked, the row reports an empty value, and status updates are ignored.
 */
package cn.belrotor.ioslikeui.cb;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.belrotor.ioslikeui.CommonSettingInfo;
import cn.belrotor.ioslikeui.CommonSettingInfo.SettingCallback;

public class SimpleActivitySettingCb implements SettingCallback {

	protected Intent intent;

	public SimpleActivitySettingCb(Intent intent) {
		this.intent = intent;
	}

	@Override
	public Object getValue(Context context, CommonSettingInfo info) {
		return "";
	}

	@Override
	public void onClick(Context context, CommonSettingInfo info, Object newValue) {
		Log.d("SimpleActivitySettingCb", "onClick");
		if (intent != null) {
			// A null intent makes the click only log, and a failure to start, such as no matching
			// activity, is printed rather than thrown to the caller.
			try {
				context.startActivity(intent);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	@Override
	public void updateStatus(Context context, CommonSettingInfo info, Object newValue) {
	}

}
