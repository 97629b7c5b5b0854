package org.jivesoftware.smackx.receipts;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * Stands in for the XEP-0184 receipt request of Smack 3.3+ / aSmack: &lt;request
 * xmlns='urn:xmpp:receipts'/&gt; in a message that asks for a receipt.
 */
public class DeliveryReceiptRequest implements PacketExtension
{
	public static final String ELEMENT = "request";

	public String getElementName()
	{
		return ELEMENT;
	}

	public String getNamespace()
	{
		return DeliveryReceipt.NAMESPACE;
	}

	public String toXML()
	{
		return "<request xmlns='" + DeliveryReceipt.NAMESPACE + "'/>";
	}

	public static class Provider implements PacketExtensionProvider
	{
		public PacketExtension parseExtension(XmlPullParser parser)
		{
			return new DeliveryReceiptRequest();
		}
	}
}
