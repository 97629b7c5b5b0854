package org.ralvoto.messages.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralvoto.messages.model.BaseInfo;
import org.ralvoto.messages.model.ConversationData;
import org.ralvoto.messages.model.MessageItem;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactHelperTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void savedCardComesBackWithNumberTypesAndAddressParts() {
		ConversationData card = new ConversationData(context);
		card.name = "Ann Lee";
		BaseInfo phone = new BaseInfo();
		phone.setNumber("5550100");
		phone.setType("2");
		card.getPhones().add(phone);
		MessageItem email = new MessageItem();
		email.setAddress("ann@example.org");
		email.setType("2");
		card.getEmails().add(email);
		MessageItem address = new MessageItem();
		address.setStreet("1 Main St");
		address.setCity("Springfield");
		address.setRegion("IL");
		address.setDate2("62701");
		card.getAddresses().add(address);
		long id = ContactHelper.saveContact(context, card);
		assertTrue(id > 0);

		ConversationData stored = ContactHelper.getContactById(context, String.valueOf(id));
		assertEquals("Ann Lee", stored.name);
		BaseInfo storedPhone = (BaseInfo) stored.getPhones().get(0);
		assertEquals("5550100", storedPhone.getNumber());
		assertEquals("2", storedPhone.getType());
		MessageItem storedEmail = (MessageItem) stored.getEmails().get(0);
		assertEquals("ann@example.org", storedEmail.getAddress());
		assertEquals("2", storedEmail.getTypeCode());
		MessageItem storedAddress = (MessageItem) stored.getAddresses().get(0);
		assertEquals("1 Main St", storedAddress.getStreet());
		assertEquals("Springfield", storedAddress.getCity());
		assertEquals("IL", storedAddress.getRegion());
		assertEquals("62701", storedAddress.getPostcode());
	}

	@Test
	public void editsOfTheStoredCardAddTypedRowsChangeAndDeleteFields() {
		ConversationData card = new ConversationData(context);
		card.name = "Bo";
		MessageItem email = new MessageItem();
		email.setData1("bo@example.org");
		card.getEmails().add(email);
		long id = ContactHelper.saveContact(context, card);

		MessageItem added = new MessageItem();
		added.setMimeType("vnd.android.cursor.item/phone_v2");
		added.setData1("5550111");
		added.setType("3");
		ContactHelper.insertDataItems(context, Arrays.asList(added), id);
		List phones = ContactHelper.getContactById(context, String.valueOf(id)).getPhones();
		assertEquals("3", ((BaseInfo) phones.get(0)).getType());

		Long emailRow = ((MessageItem) ContactHelper.getContactById(context, String.valueOf(id)).getEmails().get(0)).getId();
		HashMap<Long, HashMap<Integer, String>> edits = new HashMap<Long, HashMap<Integer, String>>();
		edits.put(emailRow, new HashMap<Integer, String>());
		edits.get(emailRow).put(1, "bo@example.net");
		ContactHelper.updateDataItems(context, edits);
		assertEquals("bo@example.net", ((MessageItem) ContactHelper.getContactById(context, String.valueOf(id)).getEmails().get(0)).getData1());

		edits.get(emailRow).put(1, " ");
		ContactHelper.updateDataItems(context, edits);
		assertTrue(ContactHelper.getContactById(context, String.valueOf(id)).getEmails().isEmpty());
		assertNull(ContactHelper.getContactById(context, "null").name);
	}
}
