package org.ralvoto.messages.xmpp;

/**
 * XMPPScriptImpl.login returns these across binder as ordinal(), so reordering the constants
 * changes what callers decode.
 */
public enum ConnectResult {
	/** login success */
	LOGIN_OK,
	/** login fail */
	LOGIN_FAIL,
	/** server not connect */
	SERVER_NOT_CONNECT,
	/** unknown connection error */
	UNKNOWN_CONNECT_ERROR,
	/** a connection attempt is in progress */
	IS_CONNECTTING,
	/** a login is in progress */
	IS_LOGINNING,
	/** connection success */
	CONNECTION_OK,
	/** connection fail */
	CONNECTION_FAIL,
	/** connection close */
	CONNECTION_CLOSE
}
