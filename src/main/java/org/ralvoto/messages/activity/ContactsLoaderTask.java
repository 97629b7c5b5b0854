package org.ralvoto.messages.activity;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Message;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

import mobi.ralvoto.guide.model.ContactItem;

/**
 * Builds one ContactItem per phone number, so a contact with two numbers appears twice. Message 0
 * tells the handler appItems is ready.
 */
final class ContactsLoaderTask implements Runnable {
	final GuideShareAppActivity activity;

	ContactsLoaderTask(GuideShareAppActivity guideshareappactivity) {
		super();
		activity = guideshareappactivity;
	}

	public final void run() {

		// 读取所有带电话号码的联系人，每个号码一项
		ContentResolver resolver = activity.getContentResolver();
		List items = new ArrayList();
		Cursor cursor = resolver.query(Uri.parse("content://com.android.contacts/contacts"), null, null, null, null);
		// An empty contacts table skips the loop, and the cursor is still closed.
		if (cursor.moveToFirst()) {
			int idIndex = cursor.getColumnIndex("_id");
			int nameIndex = cursor.getColumnIndex("display_name");
			do {
				String contactId = cursor.getString(idIndex);
				String displayName = cursor.getString(nameIndex);
				// Contacts without a number are skipped with no second query.
				if (cursor.getInt(cursor.getColumnIndex("has_phone_number")) > 0) {
					Cursor phones = activity.getContentResolver().query(
							ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "contact_id=" + contactId, null, null);
					if (phones.moveToFirst()) {
						do {
							// In phone rows, data1 holds the number.
							String phoneNumber = phones.getString(phones.getColumnIndex("data1"));
							ContactItem contactItem = new ContactItem();
							contactItem.setName(displayName);
							contactItem.setNumber(phoneNumber);
							items.add(contactItem);
						} while (phones.moveToNext());
					}
					phones.close();
				}
			} while (cursor.moveToNext());
		}
		cursor.close();
		// Set before the message is sent, so the handler sees the new list.
		activity.appItems = items;

		Message message = new Message();
		message.what = 0;
		activity.handler.sendMessage(message);

	}
}
