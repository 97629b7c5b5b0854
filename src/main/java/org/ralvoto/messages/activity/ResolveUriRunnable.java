/*
 * Looks up the title of a picked ringtone URI and stores it in pickedSoundName. It then posts the
 * title as message code 0 on uiHandler, where SettingHandler writes it into the last SMS sound
 * row.
 */
package org.ralvoto.messages.activity;

import android.net.Uri;
import android.os.Message;

import org.ralvoto.messages.util.MessageUtils2;

final class ResolveUriRunnable implements Runnable {
    final SettingActivity activity;
    final Uri uri;

    ResolveUriRunnable(SettingActivity settingactivity, Uri uri1) {
        activity = settingactivity;
        uri = uri1;
    }

    @Override
    public final void run() {
        activity.pickedSoundName = MessageUtils2.getRingtoneTitle(activity, uri);
        Message message = new Message();
        message.what = 0;
        message.obj = activity.pickedSoundName;
        activity.uiHandler.sendMessage(message);
    }
}
