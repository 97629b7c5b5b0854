package org.jivesoftware.smackx.receipts;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.jivesoftware.smack.util.StringUtils;
import org.xmlpull.v1.XmlPullParser;

/**
 * Stands in for the XEP-0184 receipt of Smack 3.3+ / aSmack: &lt;received xmlns='urn:xmpp:receipts'
 * id='...'/&gt;, the id being that of the message received.
 */
public class DeliveryReceipt implements PacketExtension
{
	public static final String NAMESPACE = "urn:xmpp:receipts";
	public static final String ELEMENT = "received";

	private final String id;

	public DeliveryReceipt(String id)
	{
		this.id = id;
	}

	public String getId()
	{
		return id;
	}

	public String getElementName()
	{
		return ELEMENT;
	}

	public String getNamespace()
	{
		return NAMESPACE;
	}

	public String toXML()
	{
		return "<received xmlns='" + NAMESPACE + "' id='" + StringUtils.escapeForXML(id) + "'/>";
	}

	public static class Provider implements PacketExtensionProvider
	{
		public PacketExtension parseExtension(XmlPullParser parser)
		{
			return new DeliveryReceipt(parser.getAttributeValue("", "id"));
		}
	}
}
