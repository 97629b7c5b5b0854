/*
 * Runs a login on a worker thread for XMPPScriptImpl.login, which joins this thread and reads the
 * ConnectResult ordinal that this task stores in the shared intent.
 */
package org.ralvoto.messages.xmpp;

import android.content.Intent;

import org.jivesoftware.smack.ReconnectionManager;

final class LoginTask implements Runnable {
	final XMPPScriptImpl outer;
	final String jid;
	final String userId;
	final String userToken;
	final boolean reconnectFlag;
	final Intent resultIntent;

	LoginTask(final XMPPScriptImpl outer, final String jid, final String userId,
			final String userToken, final boolean reconnectFlag, final Intent resultIntent) {
		this.outer = outer;
		this.jid = jid;
		this.userId = userId;
		this.userToken = userToken;
		this.reconnectFlag = reconnectFlag;
		this.resultIntent = resultIntent;
	}

	@Override
	public final void run() {
		final ConnectResult connectResult = outer.service.login(jid, userId, userToken);
		outer.service.updateState(connectResult);

		// On failure with reconnectFlag set, the credentials are stored on the service before the
		// Smack ReconnectionManager for the shared connection is asked to relogin.
		if ((connectResult != ConnectResult.LOGIN_OK) && reconnectFlag) {
			outer.service.setCredentials(jid, userId, userToken);
			ReconnectionManager reConnManager = ReconnectionManager
					.getInstanceFor(RalvotoXMPPService.connection);
			if (reConnManager != null) {
				reConnManager.relogin();
			}
		}

		// Written last, after any relogin request has returned.
		resultIntent.putExtra("result", connectResult.ordinal());
	}
}
