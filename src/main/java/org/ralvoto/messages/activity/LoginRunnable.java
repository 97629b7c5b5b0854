/*
 * Logs in to the XMPP service off the main thread, using the activity's email, the hashed password
 * and the number with its suffix appended. On success it starts credential sync and requests a
 * reconnect when no own contact id exists yet.
 */
package org.ralvoto.messages.activity;

import android.os.RemoteException;

import org.ralvoto.messages.util.MessageUtils3;
import org.ralvoto.messages.xmpp.ConnectResult;
import org.ralvoto.messages.xmpp.XMPPUtils;
import org.ralvoto.messages.xmpp.IXMPPScript;

final class LoginRunnable implements Runnable {
	final MyNumberSaveListener outer;
	final IXMPPScript client;
	final String password;
	final String number;

	LoginRunnable(MyNumberSaveListener myNumberSaveListener,
			IXMPPScript xmppclient, String suffix, String suffix1) {
		outer = myNumberSaveListener;
		client = xmppclient;
		password = suffix;
		number = suffix1;
	}

	public final void run() {
		try {
			// login is a remote call, which is why RemoteException is caught around it.
			int loginRet = client.login(
					outer.activity.email,
					password,
					XMPPUtils.appendSuffix(number,
							outer.activity.account), false);
			// The returned int is compared with the ordinal of LOGIN_OK; every other code leaves
			// the state unchanged.
			if (loginRet == ConnectResult.LOGIN_OK.ordinal()) {

				outer.syncCredentials();
				try {
					long meId = MessageUtils3
							.getMeId(outer.activity);
					// -1 means no own contact id was found, so a reconnect is requested.
					if (meId == -1L) {
						if (client != null) {
							client.reconnect();
						}
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}

		} catch (RemoteException e2) {
			e2.printStackTrace();
		}
	}
}
