package org.ralvoto.messages.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;

import cn.belrotor.ioslikeui.SettingInfo;

import mobi.ralvoto.guide.Guide_Activity;
import org.ralvoto.messages.util.LicenseChecker;

import org.ralvoto.analytics.UpdateChecker;

/**
 * Dispatches About rows by their SettingInfo id, compared ignoring case. Unknown ids do nothing.
 */
final class AboutItemClickListener implements AdapterView.OnItemClickListener {
	final AboutActivity activity;
	
	AboutItemClickListener(AboutActivity aboutactivity) {
		super();
		activity = aboutactivity;
	}

	public final void onItemClick(AdapterView arg0, View arg1, int arg2,
            long arg3) {
        SettingInfo tmpinfo = (SettingInfo) arg0.getItemAtPosition(arg2);
        String key = tmpinfo.getId();
        Intent intent = null;
        if ("update".equalsIgnoreCase(key)) {
            UpdateChecker checker = new UpdateChecker(activity);
            checker.skipUpdate();
            checker.checkForUpdate();
        } else if ("share".equalsIgnoreCase(key)) {
        	activity.shareApp();
        } else if ("feedback".equalsIgnoreCase(key)) {
        	activity.openFeedback();
        } else if("validation".equalsIgnoreCase(key)) {
        	LicenseChecker.getInstance(activity)
			.reinitialize();
        } else if("more_ralvoto_apps".equalsIgnoreCase(key)) {
        	UpdateChecker checker = new UpdateChecker(activity);
        	checker.openAboutPage();
        } else if ("version".equalsIgnoreCase(key)) {
            // 快速连续点击触发
        	System.arraycopy(activity.versionCode, 1, activity.versionCode, 0, activity.versionCode.length - 1);
        	// versionCode holds recent tap times, oldest first. The newest goes at the end after
        	// the shift left. The action fires when the oldest is within 500 ms of now, so with 5
        	// slots, five taps in half a second.
        	activity.versionCode[activity.versionCode.length - 1] = SystemClock.uptimeMillis();
    		if(activity.versionCode[0] >= SystemClock.uptimeMillis() - 500) {
    			activity.showBuildInfo();
    		}
        } else if ("user_guide".equalsIgnoreCase(key)) {
            intent = new Intent(activity, Guide_Activity.class);
            activity.startActivity(intent);
        } else if ("copyright".equalsIgnoreCase(key)) {
            intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("http://m.app-vendor.example"));
            // With no app to handle the link, startActivity throws. The error is only logged.
            try {
            	activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
