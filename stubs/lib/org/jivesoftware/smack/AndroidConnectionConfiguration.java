package org.jivesoftware.smack;

/**
 * Stands in for aSmack's AndroidConnectionConfiguration: the server's host, port and service name,
 * as Smack 3.2.1's ConnectionConfiguration takes them.
 */
public class AndroidConnectionConfiguration extends ConnectionConfiguration
{
	public AndroidConnectionConfiguration(String host, int port, String serviceName)
	{
		super(host, port, serviceName);
	}
}
