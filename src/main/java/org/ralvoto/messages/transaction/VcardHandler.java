package org.ralvoto.messages.transaction;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.util.Collection;

import org.ralvoto.messages.model.MessageItem;

import vcard.io.parser.VCardListener;
import vcard.io.parser.VCardProperty;

/**
 * The listener of the received-vCard parse: fills NewSmsNotificationReciver's card and lists. Phone
 * types are the contacts codes (1 home, 2 mobile, 3 work, 17 work mobile, 7 other), e-mail and address types 1 home,
 * 2 work, 3 other; an ADR value goes on whole, its parts split by ';'.
 */
final class VcardHandler implements VCardListener {

	public void onParseStart() {
	}

	public void onVCardStart() {
	}

	public void onProperty(VCardProperty property) {
		String name = property.getName();
		String value = TextUtils.join(";", property.getValues());
		Collection<String> types = property.getParameters().get("TYPE");
		int kind = types.contains("WORK") ? 2 : types.contains("HOME") ? 1 : 3;
		if (name.equals("FN")) {
			NewSmsNotificationReciver.conversationData.name = value;
			NewSmsNotificationReciver.nameList.add(value);
		} else if (name.equals("N")) {
			NewSmsNotificationReciver.defaultEntry.setData1(value);
		} else if (name.equals("TEL")) {
			int type = types.contains("CELL") ? (types.contains("WORK") ? 17 : 2)
					: types.contains("WORK") ? 3 : types.contains("HOME") ? 1 : 7;
			NewSmsNotificationReciver.phoneList.add(NewSmsNotificationReciver.createPhoneEntry(value, type));
		} else if (name.equals("EMAIL")) {
			NewSmsNotificationReciver.emailList.add(NewSmsNotificationReciver.createEmailEntry(value, kind));
		} else if (name.equals("ADR")) {
			NewSmsNotificationReciver.addressList.add(NewSmsNotificationReciver.createAddressEntry(value, kind));
		} else if (name.equals("NOTE") || name.equals("NICKNAME") || name.equals("ORG")) {
			MessageItem item = new MessageItem();
			item.setData1(property.getValues().iterator().next());
			if (name.equals("NOTE")) {
				NewSmsNotificationReciver.conversationData.note = item;
			} else if (name.equals("NICKNAME")) {
				NewSmsNotificationReciver.conversationData.setNickname(item);
			} else {
				NewSmsNotificationReciver.conversationData.getOrganizations().add(item);
			}
		} else if (name.equals("PHOTO")) {
			byte[] bytes = property.getBinaryValue();
			NewSmsNotificationReciver.conversationData.photo = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		}
	}

	public void onVCardEnd() {
	}

	public void onParseEnd() {
	}
}
