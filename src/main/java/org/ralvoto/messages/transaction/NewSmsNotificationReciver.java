/*
 * Handles three broadcasts. A new-message signal refreshes notifications unless the compose screen
 * is on top; a vCard result string is parsed; a none-action signal stores a flag. Parsing fills
 * static lists and one static ConversationData, so each parse overwrites the last and every caller
 * gets the same instance. When no "me" contact id is stored and the card has any content, the card
 * is saved as a contact. The static create methods build phone, email and address entries from raw
 * values.
 */
package org.ralvoto.messages.transaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.ralvoto.messages.MessageActivity;
import org.ralvoto.messages.model.BaseInfo;
import org.ralvoto.messages.model.ConversationData;
import org.ralvoto.messages.model.MessageItem;
import org.ralvoto.messages.util.ContactHelper;
import org.ralvoto.messages.util.LogUtil;
import org.ralvoto.messages.util.MessageUtils3;

public class NewSmsNotificationReciver extends BroadcastReceiver {

	public static final ConversationData conversationData = new ConversationData();
	/**
	 * These lists are package-visible and static. They are handed to conversationData by
	 * reference, so clearing them also empties what an earlier parse returned.
	 */
	static final List phoneList = new ArrayList();
	static final List emailList = new ArrayList();
	static final List nameList = new ArrayList();
	private static final List pendingList = new ArrayList();
	static final MessageItem currentEntry = new MessageItem();
	static final List addressList = new ArrayList();
	static final MessageItem defaultEntry = new MessageItem();

	private static ConversationData parseVcard(Context context, String vcardString) {

		b.a.a.g parser;
		// each vCard fills the lists anew, or it would carry the entries of the one before
		phoneList.clear();
		emailList.clear();
		nameList.clear();
		pendingList.clear();
		addressList.clear();
		try {
			parser = b.a.a.q.a();
			ByteArrayInputStream injectionInputStream = new ByteArrayInputStream(
                    vcardString.getBytes());
			VcardHandler handler = new VcardHandler();
            parser.a(handler);
			parser.a(injectionInputStream);
			// pendingList is cleared above and then gets the same static currentEntry, so after a
			// successful parse the item list holds exactly that one object.
			pendingList.add(currentEntry);

			conversationData.item = defaultEntry;
            conversationData.setPhoneList(phoneList);
            conversationData.setEmailList(emailList);
            conversationData.setAddressList(addressList);
            conversationData.setNameList(nameList);
            conversationData.setItemList(pendingList);

			Log.i("ddd",
					"parser .....................................parPhoneList "
							+ phoneList.size());
			// A contact is saved only when getMeId returns -1 and at least one checked field has
			// content. The returned id is then passed to setMeId, and org.ralvoto.me.REFRESH is
			// broadcast.
			if (MessageUtils3.getMeId(context) == -1L) {
				boolean empty = (conversationData.name == null || conversationData.name
						.length() <= 0)
						&& (conversationData.getPhoneList() == null || conversationData
								.getPhoneList().size() <= 0)
						&& (conversationData.getEmailList() == null || conversationData
								.getEmailList().size() <= 0)
						&& (conversationData.getNameList() == null || conversationData
								.getNameList().size() <= 0)
						&& (conversationData.getAddressList() == null || conversationData
								.getAddressList().size() <= 0)
						&& (conversationData.item == null || conversationData.item
								.getValue().length() <= 0)
						&& (conversationData.extra == null) ? true : false;
				if (!empty) {
					long id = ContactHelper.saveContact(context,
                            conversationData);
					Log.i("ddd", " insert   ........  id " + id);
					MessageUtils3.setMeId(context, id);
					Intent iChanged = new Intent();
					iChanged.setAction("org.ralvoto.me.REFRESH");
					context.sendBroadcast(iChanged);
				}
			}
			Log.i("ddd", " insert else    ........  id ");
			return conversationData;
		} catch (IOException e) {
			LogUtil.printLog(6, "jiao", e.toString());
		} catch (b.a.a.a.b e) {
			LogUtil.printLog(6, "jiao", e.toString());
		}
		// When either exception is caught and logged, the method returns null instead of
		// conversationData.
		return null;
	}

	/**
	 * Builds a phone entry and stores the numeric type as its decimal string, so 2 becomes "2".
	 */
	public static BaseInfo createPhoneEntry(String number, int type) {
		BaseInfo entry = new BaseInfo();
		entry.setNumber(number);
		entry.setType(String.valueOf(type));
		return entry;
	}

	public static MessageItem createEmailEntry(String email, int type) {
		MessageItem entry = new MessageItem();
		entry.setAddress(email);
		entry.setType(String.valueOf(type));
		return entry;
	}

	/**
	 * Splits the value on semicolons and takes index 2 as street, 3 as city, 4 as region and 5 as
	 * postal code, each only if the array is long enough. For "a;b;c;d" the array has 4 items:
	 * street is "c", city is "d", and region and code stay null. String.split drops trailing empty
	 * strings, so "a;b;c;;;" yields 3 items and only a street.
	 */
	public static MessageItem createAddressEntry(String value, int type) {
		MessageItem entry = new MessageItem();

		String city = null, state = null, street = null, code = null;
		String[] array = value.split(";");

		if (array.length > 3)

			city = array[3];

		if (array.length > 4)

			state = array[4];

			// This check stands on its own despite its indent; it is not nested under the region
			// check.
			if (array.length > 2)
			street = array[2];
		if (array.length > 5)

			code = array[5];
		
		Log.i("ddd", "value " + value);
		Log.i("ddd", " city " + city + " region " + state + " street " + street
                + " postCode " + code);

		entry.setType(String.valueOf(type));
		
			// Null fields are skipped, so the entry keeps whatever its constructor set. The postal
			// code goes into setDate2.
			if (street != null)
			entry.setStreet(street);
		if (city != null)

			entry.setCity(city);

		if (state != null)

			entry.setRegion(state);

		if (code != null)

			entry.setDate2(code);
		

		return entry;
	}


	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Log.i("MyRelativeLayout", " action  " + "org.ralvoto.messages.NONE_ACTION");
		if (action.equals("org.ralvoto.messages.receive_new_message_action")) {
			if (!MessageActivity.isComposeMessageOnTop(context)) {
				MessagingNotification.updateNotifications(context, true,
						false);
			}
		} else if (action.equals("xmpp_vcard_receiver_broadcast7pro")) {
			Log.d("ddd", "======VCARD_RECEIVER_BROADCAST=======");
			String vcardString = intent
					.getStringExtra("xmpp_result_string");
			// Parsing is skipped when the xmpp_result_string extra is missing. The returned data
			// is unused here; only the shared state, the contact save and the broadcast matter.
			if (vcardString != null) {
				Log.i("ddd", " vcardString reciver  " + vcardString);
				parseVcard(context, vcardString);
			}
		} else if (action.equals("org.ralvoto.messages.NONE_ACTION")) {
			MessageUtils3.setCurrentNoneAction(context, 1L);

		}

	}

}
