/*
 * Rebinds the app's XMPP service when a retry broadcast arrives. It reuses the app's single
 * xmppConnection and ignores the intent's contents.
 */
package org.ralvoto.messages;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.ralvoto.messages.util.MessageUtils2;

public class MmsApp$XmppRetryConnReceiver extends BroadcastReceiver {

    final MmsApp app;

    public MmsApp$XmppRetryConnReceiver(MmsApp mmsApp) {
        this.app = mmsApp;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        MessageUtils2.bindXmppService(this.app.getApplicationContext(), app.xmppConnection);
    }
}
