package org.ralvoto.messages.activity;

import android.os.Message;

final class RefreshStatusRunnable implements Runnable {
    final SettingActivity activity;

    RefreshStatusRunnable(SettingActivity settingactivity) {
        activity = settingactivity;
    }

    @Override
    public final void run() {
        // Code 2 makes SettingHandler refresh the Ralvoto ID and my number rows.
        Message message = new Message();
        message.what = 2;
        activity.uiHandler.sendMessage(message);
    }
}
