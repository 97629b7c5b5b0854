package org.ralvoto.messages.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralvoto.messages.model.BaseInfo;
import org.ralvoto.messages.model.ConversationData;
import org.ralvoto.messages.model.MessageItem;
import org.ralvoto.messages.util.ContactHelper;
import org.ralvoto.messages.util.MessageUtils3;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewSmsNotificationReciverTest {
	@Test
	public void receivedVcardFillsMyCard() {
		Application app = RuntimeEnvironment.getApplication();
		String vcf = "BEGIN:VCARD\r\nVERSION:3.0\r\nFN:Ann Lee\r\nTEL;TYPE=CELL:5550100\r\n"
				+ "EMAIL;TYPE=WORK:ann@example.org\r\nADR;TYPE=HOME:;;1 Main St;Springfield;IL;62701;US\r\nEND:VCARD\r\n";
		app.sendBroadcast(new Intent("xmpp_vcard_receiver_broadcast7pro").putExtra("xmpp_result_string", vcf));
		shadowOf(Looper.getMainLooper()).idle();

		ConversationData card = ContactHelper.getContactById(app, String.valueOf(MessageUtils3.getMeId(app)));
		assertEquals("Ann Lee", card.name);
		BaseInfo phone = (BaseInfo) card.getPhones().get(0);
		assertEquals("5550100", phone.getNumber());
		assertEquals("2", phone.getType());
		MessageItem email = (MessageItem) card.getEmails().get(0);
		assertEquals("ann@example.org", email.getAddress());
		assertEquals("2", email.getTypeCode());
		MessageItem address = (MessageItem) card.getAddresses().get(0);
		assertEquals("1 Main St", address.getStreet());
		assertEquals("Springfield", address.getCity());
		assertEquals("IL", address.getRegion());
		assertEquals("62701", address.getPostcode());
		assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "org.ralvoto.me.REFRESH".equals(i.getAction())));
	}
}
