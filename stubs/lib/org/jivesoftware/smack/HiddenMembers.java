package org.jivesoftware.smack;

import java.lang.reflect.Method;

/**
 * Not part of Smack: reaches the members that the code calls on Smack classes and that Smack 3.2.1
 * keeps package-private, protected or private (the Android build of Smack had them open).
 */
public final class HiddenMembers
{
	public static String getPassword(ConnectionConfiguration config)
	{
		return config.getPassword();
	}

	public static void init(SASLAuthentication authentication)
	{
		authentication.init();
	}

	/**
	 * The chat last made with this full or bare JID, or null.
	 */
	public static Chat getUserChat(ChatManager manager, String jid)
	{
		try
		{
			Method method = ChatManager.class.getDeclaredMethod("getUserChat", String.class);
			method.setAccessible(true);
			return (Chat) method.invoke(manager, jid);
		}
		catch (Exception e)
		{
			return null;
		}
	}
}
