package org.ralvoto.messages;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import org.ralvoto.messages.xmpp.XMPPScriptStub;

final class MmsServiceConnection implements ServiceConnection {
    final MmsApp app;

    MmsServiceConnection(MmsApp paramMmsApp) {
        this.app = paramMmsApp;
    }

    @Override
    public final void onServiceConnected(ComponentName paramComponentName,
                                         IBinder paramIBinder) {
        MmsApp.xmppService = XMPPScriptStub.asInterface(paramIBinder);
        try {
            MmsApp.xmppService.setPresenceMode(true, 65536);
        } catch (RemoteException localRemoteException) {

        }
        MmsApp.notifyXmppConnected(app);
    }

    @Override
    public final void onServiceDisconnected(ComponentName paramComponentName) {
        MmsApp.xmppService = null;
    }
}
