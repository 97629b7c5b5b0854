package org.ralvoto.messages.activity;

import android.app.PendingIntent;
import android.content.Intent;
import android.telephony.SmsManager;
import android.view.View;

final class ShareSmsClickListener implements View.OnClickListener {
	// 发送短信
	final GuideShareAppActivity activity;

	ShareSmsClickListener(GuideShareAppActivity guideshareappactivity) {
		super();
		activity = guideshareappactivity;
	}

	public final void onClick(View view) {
		// 上报统计
		new Thread(new ShareUploadTask(this)).start();
			
		// 附加到短信末尾的内容
		String str = GuideShareAppActivity.buildShareLink(activity);
		// Each selected number gets its own message: the typed text plus the appended string. A
		// failure for one number is skipped so the rest still send.
		for (int i = 0; i < activity.cache.size(); i++) {
			try {
				SmsManager smsManager = SmsManager.getDefault();
				PendingIntent pi = PendingIntent.getBroadcast(activity, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
				smsManager.sendTextMessage((String) activity.cache.get(i), null, activity.smsText.getText().toString() + str, pi, null);
			} catch (Exception ex) {
				continue;
			}
		}

		// Only the "mynumber" launch type goes on to the thanks screen. Both paths finish this
		// activity.
		if(!"mynumber".equals(activity.launchType)) {
			activity.finish();
		} else {
			Intent intent = new Intent(activity, GuideThanksActivity.class);
			activity.startActivity(intent);
			activity.finish();
		}
	}
}
