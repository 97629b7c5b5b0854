/*
 * Declares an empty final class in the XMPP service package.
 */
package org.ralvoto.messages.xmpp;

public final class XMPPServiceConstants {
}
