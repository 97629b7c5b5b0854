package org.jivesoftware.smackx.receipts;

import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.filter.PacketExtensionFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

/**
 * Stands in for the XEP-0184 manager of Smack 3.3+ / aSmack: tells its listeners of each receipt
 * received; answering requests is left to the application, as there by default.
 */
public class DeliveryReceiptManager implements PacketListener
{
	private static final Map<Connection, DeliveryReceiptManager> instances = new WeakHashMap<Connection, DeliveryReceiptManager>();

	private final Set<ReceiptReceivedListener> listeners = new CopyOnWriteArraySet<ReceiptReceivedListener>();

	private DeliveryReceiptManager(Connection connection)
	{
		connection.addPacketListener(this, new PacketExtensionFilter(DeliveryReceipt.ELEMENT, DeliveryReceipt.NAMESPACE));
	}

	public static synchronized DeliveryReceiptManager getInstanceFor(Connection connection)
	{
		DeliveryReceiptManager manager = instances.get(connection);
		if (manager == null)
		{
			manager = new DeliveryReceiptManager(connection);
			instances.put(connection, manager);
		}
		return manager;
	}

	public void addReceiptReceivedListener(ReceiptReceivedListener listener)
	{
		listeners.add(listener);
	}

	public void processPacket(Packet packet)
	{
		DeliveryReceipt receipt = (DeliveryReceipt) packet.getExtension(DeliveryReceipt.ELEMENT, DeliveryReceipt.NAMESPACE);
		for (ReceiptReceivedListener listener : listeners)
		{
			listener.onReceiptReceived(packet.getFrom(), packet.getTo(), receipt.getId());
		}
	}

	public static void addDeliveryReceiptRequest(Message message)
	{
		message.addExtension(new DeliveryReceiptRequest());
	}
}
