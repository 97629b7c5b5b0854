package org.jivesoftware.smack;

import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;

import org.jivesoftware.smack.packet.StreamError;

/**
 * Stands in for Smack 3.2.1's ReconnectionManager, which the code reaches per connection: as there,
 * a connection closed on error is connected again after growing waits while reconnection is
 * allowed; added are getInstanceFor, relogin (reconnect after a close) and resetAttempts (the
 * waits start again from the first, which is made at once).
 */
public class ReconnectionManager implements ConnectionListener
{
	private static final Map<Connection, ReconnectionManager> instances = new WeakHashMap<Connection, ReconnectionManager>();

	static
	{
		Connection.addConnectionCreationListener(new ConnectionCreationListener()
		{
			public void connectionCreated(Connection connection)
			{
				getInstanceFor(connection);
			}
		});
	}

	private final Connection connection;
	private final int randomBase = new Random().nextInt(11) + 5; // 5 to 15 seconds
	private Thread reconnectionThread;
	private volatile int attempts;
	private volatile int remainingSeconds;
	private volatile boolean now;
	volatile boolean done = false;

	private ReconnectionManager(Connection connection)
	{
		this.connection = connection;
	}

	public static synchronized ReconnectionManager getInstanceFor(Connection connection)
	{
		ReconnectionManager manager = instances.get(connection);
		if (manager == null)
		{
			manager = new ReconnectionManager(connection);
			instances.put(connection, manager);
			// added directly: Smack 3.2.1 takes connection listeners only while connected
			connection.connectionListeners.add(manager);
		}
		return manager;
	}

	private boolean isReconnectionAllowed()
	{
		return !done && !connection.isConnected() && connection.isReconnectionAllowed();
	}

	private int timeDelay()
	{
		attempts++;
		if (attempts > 13)
		{
			return randomBase * 6 * 5;
		}
		if (attempts > 7)
		{
			return randomBase * 6;
		}
		return randomBase;
	}

	protected synchronized void reconnect()
	{
		if (!isReconnectionAllowed() || reconnectionThread != null && reconnectionThread.isAlive())
		{
			return;
		}
		reconnectionThread = new Thread()
		{
			public void run()
			{
				while (isReconnectionAllowed())
				{
					remainingSeconds = now ? 0 : timeDelay();
					now = false;
					while (isReconnectionAllowed() && remainingSeconds > 0)
					{
						try
						{
							Thread.sleep(1000);
							remainingSeconds--;
							notifyAttemptToReconnectIn(remainingSeconds);
						}
						catch (InterruptedException e)
						{
							notifyReconnectionFailed(e);
						}
					}
					try
					{
						if (isReconnectionAllowed())
						{
							connection.connect();
						}
					}
					catch (XMPPException e)
					{
						notifyReconnectionFailed(e);
					}
				}
			}
		};
		reconnectionThread.setName("Smack Reconnection Manager");
		reconnectionThread.setDaemon(true);
		reconnectionThread.start();
	}

	protected void notifyReconnectionFailed(Exception exception)
	{
		if (isReconnectionAllowed())
		{
			for (ConnectionListener listener : connection.connectionListeners)
			{
				listener.reconnectionFailed(exception);
			}
		}
	}

	protected void notifyAttemptToReconnectIn(int seconds)
	{
		if (isReconnectionAllowed())
		{
			for (ConnectionListener listener : connection.connectionListeners)
			{
				listener.reconnectingIn(seconds);
			}
		}
	}

	/**
	 * Reconnects after a close, waiting as after an error.
	 */
	public void relogin()
	{
		done = false;
		reconnect();
	}

	/**
	 * Starts the waits again from the first, and makes the next attempt at once.
	 */
	public void resetAttempts()
	{
		done = false;
		attempts = 0;
		now = true;
		remainingSeconds = 0;
		reconnect();
	}

	public void connectionClosed()
	{
		done = true;
	}

	public void connectionClosedOnError(Exception e)
	{
		done = false;
		if (e instanceof XMPPException)
		{
			StreamError error = ((XMPPException) e).getStreamError();
			if (error != null && "conflict".equals(error.getCode()))
			{
				return;
			}
		}
		reconnect();
	}

	public void reconnectingIn(int seconds)
	{
	}

	public void reconnectionFailed(Exception e)
	{
	}

	public void reconnectionSuccessful()
	{
		attempts = 0;
	}
}
