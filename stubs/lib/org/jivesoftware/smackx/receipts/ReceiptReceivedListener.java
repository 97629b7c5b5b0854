package org.jivesoftware.smackx.receipts;

/**
 * Stands in for the XEP-0184 receipt listener of Smack 3.3+ / aSmack.
 */
public interface ReceiptReceivedListener
{
	void onReceiptReceived(String fromJid, String toJid, String receiptId);
}
