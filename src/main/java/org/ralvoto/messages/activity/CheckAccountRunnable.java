/*
 * Background task that asks GuideApi for the status of the activity's client id and posts exactly
 * one handler message: 11 for a null or empty reply, 9 for "registered", and 10 for any other
 * reply.
 */
package org.ralvoto.messages.activity;

import android.os.Message;

import mobi.ralvoto.guide.net.GuideApi;

final class CheckAccountRunnable implements Runnable {
    final GuideRalvotoIdActivity activity;

    CheckAccountRunnable (GuideRalvotoIdActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        String result = GuideApi.fetchAccountStatus(activity.clientId);
        Message msg = new Message();
        if (result == null || "".equals(result)) {
            msg.what = 11;
            activity.handler.sendMessage(msg);
        } else if ("registered".equals(result)) {
            msg.what = 9;
            activity.handler.sendMessage(msg);
        } else {
            msg.what = 10;
            activity.handler.sendMessage(msg);
        }
    }
}
