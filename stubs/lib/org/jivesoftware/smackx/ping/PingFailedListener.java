package org.jivesoftware.smackx.ping;

/**
 * Stands in for the XEP-0199 ping listener of Smack 3.3+ / aSmack: told when the server did not
 * answer a ping.
 */
public interface PingFailedListener
{
	void pingFailed();
}
