package org.jivesoftware.smackx.ping;

import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;

/**
 * Stands in for the XEP-0199 ping manager of Smack 3.3+ / aSmack: once scheduled, it pings the
 * server after the ping interval, schedules the next ping on an answer and tells the listeners
 * when none comes within the packet reply timeout.
 */
public class PingManager
{
	private static final Map<Connection, PingManager> instances = new WeakHashMap<Connection, PingManager>();
	private static final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory()
	{
		public Thread newThread(Runnable runnable)
		{
			Thread thread = new Thread(runnable, "Smack Ping");
			thread.setDaemon(true);
			return thread;
		}
	});
	private static int defaultPingInterval = 30 * 60;

	private final Connection connection;
	private final Set<PingFailedListener> listeners = new CopyOnWriteArraySet<PingFailedListener>();
	private ScheduledFuture<?> task;

	private PingManager(Connection connection)
	{
		this.connection = connection;
	}

	/**
	 * Seconds between pings for every connection (SmackConfiguration.setDefaultPingInterval of
	 * Smack 3.3+); 0 or less stops pinging.
	 */
	public static void setDefaultPingInterval(int seconds)
	{
		defaultPingInterval = seconds;
	}

	public static synchronized PingManager getInstanceFor(Connection connection)
	{
		PingManager manager = instances.get(connection);
		if (manager == null)
		{
			manager = new PingManager(connection);
			instances.put(connection, manager);
		}
		return manager;
	}

	public void registerPingFailedListener(PingFailedListener listener)
	{
		listeners.add(listener);
	}

	public synchronized void maybeSchedulePingServerTask()
	{
		if (task != null)
		{
			task.cancel(false);
		}
		if (defaultPingInterval > 0)
		{
			task = executor.schedule(new Runnable()
			{
				public void run()
				{
					pingServer();
				}
			}, defaultPingInterval, TimeUnit.SECONDS);
		}
	}

	private void pingServer()
	{
		if (!connection.isAuthenticated())
		{
			return;
		}
		IQ ping = new IQ()
		{
			public String getChildElementXML()
			{
				return "<ping xmlns='urn:xmpp:ping'/>";
			}
		};
		ping.setTo(connection.getServiceName());
		PacketCollector collector = connection.createPacketCollector(new PacketIDFilter(ping.getPacketID()));
		connection.sendPacket(ping);
		Packet reply = collector.nextResult(SmackConfiguration.getPacketReplyTimeout());
		collector.cancel();
		if (reply != null)
		{
			maybeSchedulePingServerTask();
			return;
		}
		for (PingFailedListener listener : listeners)
		{
			listener.pingFailed();
		}
	}
}
