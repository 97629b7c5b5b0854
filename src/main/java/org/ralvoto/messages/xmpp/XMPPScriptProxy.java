/*
 * Client-side IXMPPScript that turns each call into a synchronous binder transaction on the remote
 * object. Every method writes the interface token and its arguments into a pooled request parcel
 * in the exact order XMPPScriptStub.onTransact reads them, then sends the matching INPUT_ code. It
 * rethrows any exception the service wrote, using readException, and reads the return value if
 * there is one. Both parcels are recycled in finally, so they go back to the pool even when the
 * call throws.
 */
package org.ralvoto.messages.xmpp;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class XMPPScriptProxy implements IXMPPScript {
	private IBinder remote;

	XMPPScriptProxy(final IBinder remote) {
		this.remote = remote;
	}

	@Override
	public final int login(final String server, final String userId, final String userToken,
			final boolean reconnectFlag) throws RemoteException {
		// Parcels come from the system pool and must not be used after recycle.
		final Parcel data = Parcel.obtain();
		final Parcel reply = Parcel.obtain();
		int result = 0;

		try {
			data.writeInterfaceToken(XMPPScriptStub.DESCRIPTOR);
			data.writeString(server);
			data.writeString(userId);
			data.writeString(userToken);
			// Booleans travel as int 1 or 0, and the stub turns any nonzero value back into true.
			data.writeInt(reconnectFlag ? 1 : 0);
			// Flag 0 makes the call wait for the reply, so this blocks until the service's login
			// task has finished.
			remote.transact(XMPPScriptStub.INPUT_LOGIN, data, reply, 0);
			// Must come before readInt, because the stub writes the no-exception marker ahead of
			// the result.
			reply.readException();
			result = reply.readInt();
		} finally {
			reply.recycle();
			data.recycle();
		}

		return result;
	}

	/**
	 * Only queues the work: the service side starts a task and returns, so this returns before
	 * that task has run.
	 */
	@Override
	public final void logout(final String jid) throws RemoteException {
		final Parcel data = Parcel.obtain();
		final Parcel reply = Parcel.obtain();

		try {
			data.writeInterfaceToken(XMPPScriptStub.DESCRIPTOR);
			data.writeString(jid);
			remote.transact(XMPPScriptStub.INPUT_LOGOUT, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	/**
	 * Sends two strings; the service starts DisplayedNotificationTask with them and returns at
	 * once.
	 */
	@Override
	public final void setCredentials(final String tarUser, final String msgID) throws RemoteException {
		final Parcel data = Parcel.obtain();
		final Parcel reply = Parcel.obtain();

		try {
			data.writeInterfaceToken(XMPPScriptStub.DESCRIPTOR);
			data.writeString(tarUser);
			data.writeString(msgID);
			remote.transact(XMPPScriptStub.INPUT_SET_CREDENTIALS, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	/**
	 * The outcome arrives later as a broadcast with xmpp_type 21, not through the reply.
	 */
	@Override
	public final void checkValidity(final String jid, final String message, final int db_id)
			throws RemoteException {
		final Parcel data = Parcel.obtain();
		final Parcel reply = Parcel.obtain();

		try {
			data.writeInterfaceToken(XMPPScriptStub.DESCRIPTOR);
			data.writeString(jid);
			data.writeString(message);
			data.writeInt(db_id);
			remote.transact(XMPPScriptStub.INPUT_CHECK_VALIDITY, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	/**
	 * The outcome arrives later as a broadcast with xmpp_type 20 that carries the same db_id.
	 */
	@Override
	public final void requestAccountId(final String jid, final String message, final int db_id,
			final String eid) throws RemoteException {
		final Parcel data = Parcel.obtain();
		final Parcel reply = Parcel.obtain();

		try {
			data.writeInterfaceToken(XMPPScriptStub.DESCRIPTOR);
			data.writeString(jid);
			data.writeString(message);
			data.writeInt(db_id);
			// eid is written after db_id, matching the stub's read order of string, string, int,
			// string.
			data.writeString(eid);
			remote.transact(XMPPScriptStub.INPUT_REQUEST_EID, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public final void setPresenceMode(final boolean forced, final int type) throws RemoteException {
		final Parcel data = Parcel.obtain();
		final Parcel reply = Parcel.obtain();

		try {
			data.writeInterfaceToken(XMPPScriptStub.DESCRIPTOR);
			data.writeInt(forced ? 1 : 0);
			data.writeInt(type);
			remote.transact(XMPPScriptStub.INPUT_SET_PRESENCE, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public final boolean isConnected() throws RemoteException {
		final Parcel data = Parcel.obtain();
		final Parcel reply = Parcel.obtain();
		boolean result = false;

		try {
			data.writeInterfaceToken(XMPPScriptStub.DESCRIPTOR);
			remote.transact(XMPPScriptStub.INPUT_IS_CONNECTED, data, reply, 0);
			reply.readException();
			// Any nonzero int reads as true; the stub writes 1 or 0.
			result = reply.readInt() != 0;
		} finally {
			reply.recycle();
			data.recycle();
		}

		return result;
	}

	@Override
	public final IBinder asBinder() {
		// Returns the remote binder this proxy wraps, not a local object.
		return remote;
	}

	@Override
	public final boolean isLoggedIn() throws RemoteException {
		final Parcel data = Parcel.obtain();
		final Parcel reply = Parcel.obtain();
		boolean result = false;

		try {
			data.writeInterfaceToken(XMPPScriptStub.DESCRIPTOR);
			remote.transact(XMPPScriptStub.INPUT_IS_LOGGEDIN, data, reply, 0);
			reply.readException();
			result = reply.readInt() != 0;
		} finally {
			reply.recycle();
			data.recycle();
		}

		return result;
	}

	@Override
	public final void disconnect() throws RemoteException {
		final Parcel data = Parcel.obtain();
		final Parcel reply = Parcel.obtain();

		try {
			data.writeInterfaceToken(XMPPScriptStub.DESCRIPTOR);
			remote.transact(XMPPScriptStub.INPUT_DISCONNECT, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public final void reconnect() throws RemoteException {
		final Parcel data = Parcel.obtain();
		final Parcel reply = Parcel.obtain();

		try {
			data.writeInterfaceToken(XMPPScriptStub.DESCRIPTOR);
			remote.transact(XMPPScriptStub.INPUT_RECONNECT, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}
}
