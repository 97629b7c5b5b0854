package org.jivesoftware.smack;

import android.content.Context;

import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smackx.receipts.DeliveryReceipt;
import org.jivesoftware.smackx.receipts.DeliveryReceiptRequest;

/**
 * Stands in for aSmack's SmackAndroid (the Android build of Smack 3.x): init registers the
 * delivery receipt (XEP-0184) providers that Smack 3.2.1 lacks; Smack reads the rest of its
 * configuration itself.
 */
public class SmackAndroid
{
	private static SmackAndroid instance;

	private SmackAndroid()
	{
		ProviderManager providers = ProviderManager.getInstance();
		providers.addExtensionProvider(DeliveryReceipt.ELEMENT, DeliveryReceipt.NAMESPACE, new DeliveryReceipt.Provider());
		providers.addExtensionProvider(DeliveryReceiptRequest.ELEMENT, DeliveryReceipt.NAMESPACE, new DeliveryReceiptRequest.Provider());
	}

	public static synchronized SmackAndroid init(Context context)
	{
		if (instance == null)
		{
			instance = new SmackAndroid();
		}
		return instance;
	}

	/**
	 * The providers stay registered for the process.
	 */
	public void onDestroy()
	{
	}
}
