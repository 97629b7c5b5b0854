package org.ralvoto.messages.activity;

import cn.belrotor.appinfo.AppInfoHelper;

import mobi.ralvoto.guide.net.GuideApi;

import org.ralvoto.messages.util.PreferenceStore;

final class ShareUploadTask implements Runnable {
	final ShareSmsClickListener sender;

	ShareUploadTask(ShareSmsClickListener sender) {
		super();
		this.sender = sender;
	}

	/**
	 * Runs on its own thread, started per tap. The count is capped at 12, so 20 selected numbers
	 * report "12".
	 */
	public final void run() {
		String token = PreferenceStore.getToken(sender.activity);
		String email = PreferenceStore.getString2(sender.activity, "ralvoto_email_key", "");
		GuideApi.reportShare(
				AppInfoHelper.getClientId(sender.activity), email, token, String.valueOf(sender.activity.cache.size() <= 12 ? sender.activity.cache.size() : 12));
	}
}
