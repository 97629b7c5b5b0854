/*
 * Service-side base for IXMPPScript binder calls. The constructor registers this object under
 * DESCRIPTOR, so a caller in the same process gets it back from asInterface directly, while a
 * remote caller gets an XMPPScriptProxy. onTransact checks the token and reads the arguments in
 * the order the proxy wrote them. It then calls the abstract method that XMPPScriptImpl supplies
 * and writes the no-exception marker before any result.
 */
package org.ralvoto.messages.xmpp;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class XMPPScriptStub extends Binder implements IXMPPScript {
	public XMPPScriptStub() {
		attachInterface(this, DESCRIPTOR);
	}

	public final static IXMPPScript asInterface(final IBinder obj) {
		IXMPPScript localInterface;
		if (obj == null)
			localInterface = null;
		else {
			final IInterface localIInterface = obj.queryLocalInterface(DESCRIPTOR);

			// Falls back to a proxy when no local object is registered under DESCRIPTOR.
			if ((localIInterface != null) && (localIInterface instanceof IXMPPScript))
				localInterface = (IXMPPScript) localIInterface;
			else
				localInterface = new XMPPScriptProxy(obj);
		}

		return localInterface;
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags)
					throws RemoteException {
		boolean resultFlag = true;
		switch (code) {
			// Answers the framework's descriptor query with DESCRIPTOR.
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				break;
			}

			case INPUT_REQUEST_EID: {
				// enforceInterface throws SecurityException when the token is not DESCRIPTOR, so
				// calls meant for another interface are refused.
				data.enforceInterface(DESCRIPTOR);
				// Java evaluates these reads left to right, giving string, string, int, string,
				// the same order XMPPScriptProxy writes them.
				requestAccountId(data.readString(), data.readString(), data.readInt(), data.readString());
				reply.writeNoException();
				break;
			}
	
			case INPUT_CHECK_VALIDITY: {
				data.enforceInterface(DESCRIPTOR);
				checkValidity(data.readString(), data.readString(), data.readInt());
				reply.writeNoException();
				break;
			}
	
			case INPUT_LOGIN: {
				data.enforceInterface(DESCRIPTOR);
				// The boolean arrives as an int, and any nonzero value is true; the int returned
				// is a ConnectResult ordinal.
				final int successFlag = login(data.readString(), data.readString(), data.readString(), data.readInt() != 0);
				reply.writeNoException();
				reply.writeInt(successFlag);
				break;
			}
	
			case INPUT_IS_CONNECTED: {
				data.enforceInterface(DESCRIPTOR);
				final boolean isConnected = isConnected();
				reply.writeNoException();
				reply.writeInt(isConnected ? 1 : 0);
				break;
			}
	
			case INPUT_IS_LOGGEDIN: {
				data.enforceInterface(DESCRIPTOR);
				final boolean isLoggedIn = isLoggedIn();
				reply.writeNoException();
				reply.writeInt(isLoggedIn ? 1 : 0);
				break;
			}
	
			case INPUT_DISCONNECT: {
				data.enforceInterface(DESCRIPTOR);
				disconnect();
				reply.writeNoException();
				break;
			}
	
			case INPUT_SET_PRESENCE: {
				data.enforceInterface(DESCRIPTOR);
				setPresenceMode(data.readInt() != 0, data.readInt());
				reply.writeNoException();
				break;
			}
	
			case INPUT_LOGOUT: {
				data.enforceInterface(DESCRIPTOR);
				logout(data.readString());
				reply.writeNoException();
				break;
			}
	
			case INPUT_RECONNECT: {
				data.enforceInterface(DESCRIPTOR);
				reconnect();
				reply.writeNoException();
				break;
			}
	
			case INPUT_SET_CREDENTIALS: {
				data.enforceInterface(DESCRIPTOR);
				setCredentials(data.readString(), data.readString());
				reply.writeNoException();
				break;
			}
	
			default: {
				// Unknown codes go to Binder, which returns false for codes it does not handle.
				resultFlag = super.onTransact(code, data, reply, flags);
			}
		}
		
		return resultFlag;
	}

	static final String DESCRIPTOR = "org.ralvoto.messages.xmpp.IXMPPScript";

	/**
	 * Codes 1 to 10, one per method, must match what XMPPScriptProxy sends, or a client would
	 * reach the wrong method.
	 */
	static final int INPUT_LOGIN = 3;
	static final int INPUT_REQUEST_EID = 1;
	static final int INPUT_IS_CONNECTED = 4;
	static final int INPUT_IS_LOGGEDIN = 5;
	static final int INPUT_DISCONNECT = 6;
	static final int INPUT_RECONNECT = 9;
	static final int INPUT_SET_CREDENTIALS = 10;
	static final int INPUT_CHECK_VALIDITY = 2;
	static final int INPUT_SET_PRESENCE = 7;
	static final int INPUT_LOGOUT = 8;
}
