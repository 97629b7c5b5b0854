package org.ralvoto.messages;

final class MmsInitRunnable implements Runnable {
    final MmsApp app;

    MmsInitRunnable(MmsApp paramMmsApp) {
        this.app = paramMmsApp;
    }

    @Override
    public final void run() {
        MmsApp.autoLogin(this.app.getApplicationContext(),
                MmsApp.xmppService);
    }
}
