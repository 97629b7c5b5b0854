/*
 * Service-side binder object that forwards each IXMPPScript call to RalvotoXMPPService. Five calls
 * start a task on a new thread and return at once, and any results come back by broadcast. login
 * also runs its task on a thread but joins it and returns the task's result. The remaining calls
 * go straight to the service.
 */
package org.ralvoto.messages.xmpp;

import android.content.Intent;

import org.ralvoto.messages.util.MessageUtils2;

final class XMPPScriptImpl extends XMPPScriptStub {
	final RalvotoXMPPService service;

	XMPPScriptImpl(final RalvotoXMPPService service) {
		this.service = service;
	}

	@Override
	public final void requestAccountId(final String jid, final String message, final int db_id,
			final String eid) {
		new Thread(new EidBroadcastTask(this, jid, message, eid, db_id)).start();
	}

	@Override
	public final void checkValidity(final String jid, final String message, final int db_id) {
		new Thread(new ValidateBroadcastTask(this, jid, message, db_id)).start();
	}

	@Override
	public final int login(final String server, final String userId, final String userToken,
			final boolean reconnectFlag) {
		int result;
		final String jid = XMPPUtils.normalizeJid(server, "xmpp.messenger.example");

		if (!MessageUtils2.isNetworkAvailable(this.service.getApplicationContext())) {
			// With no network the credentials are only stored, and no login is tried.
			this.service.setCredentials(jid, userId, userToken);
			result = ConnectResult.UNKNOWN_CONNECT_ERROR.ordinal();
		} else {
			final Intent resultIntent = new Intent();
			final Thread loginThread = new Thread(new LoginTask(this, jid, userId, userToken,
					reconnectFlag, resultIntent));
			loginThread.start();

			try {
				loginThread.join();
			} catch (InterruptedException e) {
				
			}

			// If the join was interrupted before LoginTask stored its result, the default
			// UNKNOWN_CONNECT_ERROR ordinal is returned.
			result = resultIntent.getIntExtra("result", ConnectResult.UNKNOWN_CONNECT_ERROR.ordinal());
		}

		return result;
	}

	@Override
	public final void disconnect() {
		this.service.disconnect();
	}

	@Override
	public final void setPresenceMode(final boolean forced, final int type) {
		this.service.setPresence(type);
	}

	@Override
	public final void logout(final String jid) {
		// Starts VCardSaveTask for the jid and returns before that task runs.
		new Thread(new VCardSaveTask(this, jid)).start();
	}

	@Override
	public final boolean isLoggedIn() {
		return RalvotoXMPPService.isLoggedIn();
	}

	@Override
	public final boolean isConnected() {
		return RalvotoXMPPService.isConnected();
	}

	@Override
	public final void reconnect() {
		new Thread(new VCardFetchTask(this)).start();
	}

	@Override
	public final void setCredentials(final String tarUser, final String mesId) {
		new Thread(new DisplayedNotificationTask(this, tarUser, mesId)).start();
	}
}
