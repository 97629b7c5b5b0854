/*
 * Status kinds that XMPPUtils sets on an AuthResult from the server reply.
 */
package org.ralvoto.messages.xmpp;

public enum ResultType {
	TYPE_OK, TYPE_TOKEN_EXPIRED, TYPE_ERROR
}
