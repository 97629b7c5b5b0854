/*
 * Binder interface for driving the XMPP service; XMPPScriptStub implements it on the service side
 * and XMPPScriptProxy marshals the calls for clients.
 */
package org.ralvoto.messages.xmpp;

import android.os.IInterface;
import android.os.RemoteException;

public interface IXMPPScript extends IInterface {
	void requestAccountId(final String jid, final String password, final int db_id,
			final String eid) throws RemoteException;

	void checkValidity(final String jid, final String password, final int db_id) 
			throws RemoteException;

	/**
	 * Returns a ConnectResult ordinal, so the order of that enum is part of the contract.
	 */
	int login(final String server, final String userId, final String userToken,
			final boolean reconnectFlag) throws RemoteException;

	boolean isConnected() throws RemoteException;

	boolean isLoggedIn() throws RemoteException;

	void disconnect() throws RemoteException;

	void setPresenceMode(final boolean forced, final int type) throws RemoteException;

	void logout(final String userId) throws RemoteException;

	void reconnect() throws RemoteException;

	void setCredentials(final String tarUser, final String mesId) throws RemoteException;
}
