/*
 * Stores and reads contact records through MessagesProvider, which keeps two kinds of rows: a base
 * row at CONTENT_URI with the name and photo, and detail rows at DATA_URI that point back to it
 * through message_id and are told apart by their mimetype string. saveContact inserts the base row
 * first, then uses the id it gets back to insert each detail row. getContactById runs one query
 * per mimetype to build a ConversationData again. insertDataItems, updateDataItems and
 * deleteDataItems change single detail rows by their _id. The label helpers map integer type codes
 * to string resources, and the only shared state is the static logEnabled flag read by logDebug.
 */
package org.ralvoto.messages.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.ralvoto.messages.model.BaseInfo;
import org.ralvoto.messages.model.ConversationData;
import org.ralvoto.messages.model.MessageItem;
import org.ralvoto.messages.provider.MessagesProvider;
import org.ralvoto.messages7pro.R;

/**
 * 联系人辅助类
 * 
 * 主要提供了查找指定联系人，保存联系人等方法。
 */
public final class ContactHelper {
	/**
	 * Gate for logDebug only; the direct Log.i calls in this class ignore it.
	 */
	private static boolean logEnabled = true;

	// 保存联系人到数据库
	public static long saveContact(Context context, ConversationData contact) {
		// Stays -1 unless a base row is inserted and the provider returns a URI, so callers get -1
		// when nothing was saved.
		long newContactId = -1;
		// Entry check: the contact must have at least one non-empty part, otherwise the method
		// returns -1 without touching the provider.
		if ((contact.name != null && contact.name.length() > 0)
				|| (contact.getPhones() != null && contact.getPhones().size() > 0)
				|| (contact.getEmails() != null && contact.getEmails().size() > 0)
				|| (contact.getAddresses() != null && contact.getAddresses().size() > 0)
				|| (contact.getOrganizations() != null && contact.getOrganizations().size() > 0)
				|| (contact.getIms() != null && contact.getIms().size() > 0)
				|| (contact.getNickname() != null && contact.getNickname().getData1().length() > 0)
				|| (contact.note != null && contact.note.getData1()
						.length() > 0)
				|| contact.photo != null) {
			List<Uri> resultUris = new ArrayList<Uri>();
			ContentResolver resolver = context.getContentResolver();
			ContentValues initialValues = new ContentValues();

			if (contact.name != null && contact.name.length() > 0) {
				initialValues.put("name", contact.name);
			}
			// bitmap
			if (contact.photo != null) {
				initialValues.put("photo", bitmapToBytes(contact.photo));
			}
			// Only a name or a photo fills initialValues, so the base row and all detail rows are
			// written only when one of these is present. A contact with phones but no name and no
			// photo passes the check above yet saves nothing and returns -1.
			if (initialValues.size() > 0) {
				Uri contactUri = resolver.insert(MessagesProvider.CONTENT_URI,
						initialValues);
				// With a null URI the id stays -1, and the detail rows below are still inserted
				// with message_id -1.
				if (null != contactUri) {
					newContactId = ContentUris.parseId(contactUri);
				}
				initialValues.put("_id", newContactId);
				// phone
				if (contact.getPhones() != null && contact.getPhones().size() > 0) {
					// Phones are saved only when the number is non-empty. The phone type goes into
					// data2 and the number into data1.
					for (BaseInfo phone : (List<BaseInfo>) contact.getPhones()) {
						if (phone.getNumber() != null
								&& phone.getNumber().length() > 0) {
							initialValues.clear();
							initialValues.put("message_id", newContactId);
							initialValues.put("mimetype", "vnd.android.cursor.item/phone_v2");
							initialValues.put("data1", phone.getNumber());
							initialValues.put("data2", phone.getType());
							resolver.insert(MessagesProvider.DATA_URI, initialValues);
						}
					}
				}
				// email

				if (contact.getEmails() != null && contact.getEmails().size() > 0) {
					for (MessageItem email : (List<MessageItem>) contact.getEmails()) {
						// Emails, addresses, IMs, organizations and events are filtered by
						// isDataItemEmpty, which ignores data2 and data5. An item with only data2
						// set is therefore skipped.
						if (!isDataItemEmpty(email)) {
							initialValues.clear();
							initialValues.put("message_id", newContactId);
							initialValues.put("mimetype", "vnd.android.cursor.item/email_v2");
							initialValues.put("type", email.getType());							
							initialValues.put("data1", email.getData1());
							initialValues.put("data2", email.getData2());
							resolver.insert(MessagesProvider.DATA_URI, initialValues);
						}
					}
				}
				// address
				if (contact.getAddresses() != null && contact.getAddresses().size() > 0) {
					// Addresses store only their parts (data4 street, data7 city, data8 region,
					// data9 post code) and data2. The display string in data1 is not stored;
					// getContactById rebuilds it on each read.
					for (MessageItem addr : (List<MessageItem>) contact.getAddresses()) {
						if (!isDataItemEmpty(addr)) {
							initialValues.clear();
							initialValues.put("message_id", newContactId);
							initialValues.put("mimetype", "vnd.android.cursor.item/postal-address_v2");
							initialValues.put("type", addr.getType());
							initialValues.put("data2", addr.getData2());
							initialValues.put("data4", addr.getData4());
							initialValues.put("data7", addr.getData7());
							initialValues.put("data8", addr.getData8());
							initialValues.put("data9", addr.getData9());
							resolver.insert(MessagesProvider.DATA_URI, initialValues);
						}
					}
				}
				// im
				if (contact.getIms() != null && contact.getIms().size() > 0) {
					for (MessageItem im : (List<MessageItem>) contact.getIms()) {
						if (!isDataItemEmpty(im)) {
							initialValues.clear();
							initialValues.put("message_id", newContactId);
							initialValues.put("mimetype", "vnd.android.cursor.item/im");
							initialValues.put("type", im.getType());
							initialValues.put("data2", im.getData2());
							initialValues.put("data1", im.getData1());
							initialValues.put("data5", im.getData5());
							resolver.insert(MessagesProvider.DATA_URI, initialValues);
						}
					}
				}
				// company
				if (contact.getOrganizations() != null && contact.getOrganizations().size() > 0) {
					for (MessageItem company : (List<MessageItem>) contact.getOrganizations()) {
						if (!isDataItemEmpty(company)) {
							initialValues.clear();
							initialValues.put("message_id", newContactId);
							initialValues.put("mimetype", "vnd.android.cursor.item/organization");
							initialValues.put("type", company.getType());
							initialValues.put("data1", company.getData1());
							initialValues.put("data4", company.getData4());
							resolver.insert(MessagesProvider.DATA_URI, initialValues);
						}
					}
				}
				// event
				if (contact.getEvents() != null && contact.getEvents().size() > 0) {
					for (MessageItem event : (List<MessageItem>) contact.getEvents()) {
						if (!isDataItemEmpty(event)) {
							initialValues.clear();
							initialValues.put("message_id", newContactId);
							initialValues.put("mimetype", "vnd.android.cursor.item/contact_event");
							initialValues.put("type", event.getType());
							initialValues.put("data1", event.getData1());
							initialValues.put("data2", event.getData2());
							resolver.insert(MessagesProvider.DATA_URI, initialValues);
						}
					}
				}
				// nickname
				if (contact.getNickname() != null) {
					// Unlike the list fields, a nickname or note is inserted whenever the object
					// is non-null, even when its data1 is empty.
					initialValues.clear();
					initialValues.put("message_id", newContactId);
					initialValues.put("mimetype", "vnd.android.cursor.item/nickname");
					initialValues.put("data1", contact.getNickname().getData1());
					resolver.insert(MessagesProvider.DATA_URI, initialValues);

				}
				// note
				if (contact.note != null) {
					initialValues.clear();
					initialValues.put("message_id", newContactId);
					initialValues.put("mimetype", "vnd.android.cursor.item/note");
					initialValues.put("data1", contact.note.getData1());
					resolver.insert(MessagesProvider.DATA_URI, initialValues);
				}

			}

		}
		return newContactId;
	}

	// 获取指定事件的名称
	public static String getEventTypeLabel(Context context,
			int eventType) {
		// Code 3 maps to the birthday label and 1 to the anniversary label. Every other value, 0
		// and negatives included, falls back to the generic "other" label.
		String eventLabel = "";
		switch (eventType) {
		case 3:
			eventLabel = context.getResources().getString(
					R.string.ed_event_type_birthday);
			break;
		case 1:
			eventLabel = context.getResources().getString(
					R.string.ed_event_type_anniversary);
			break;
		default:
			eventLabel = context.getResources().getString(
					R.string.ed_phone_type_other);
		}
		return eventLabel;
	}

	/**
	 * @param context
	 * @param id
	 *            联系人ID
	 * @return 根据联系人的ID，返回该联系人的ConversationData对象
	 */
	public static ConversationData getContactById(Context context, String id) {
		// Builds a full contact for one base-row id. The base row is read first, then one DATA_URI
		// query is run for each mimetype, all filtered on message_id. id must be non-null because
		// its length is logged here before any check.
		Log.i("jiao", "getContactById  isEmpty  ddddd" + id + " len " + id.length());
		ConversationData hContact = new ConversationData(context);
		List<BaseInfo> phoneList = new ArrayList<BaseInfo>();
		String contactId = "";
		Log.i("jiao", "getContactById  isEmpty  ffff " + id);
		// The literal text "null" is swapped for "-1", so the queries below match rows with
		// message_id -1 instead of the string "null".
		if (id.equals("null")) {
			Log.i("jiao", "getContactById  isEmpty  222222 " + id);
			contactId = "-1";
		} else {
			contactId = id;
		}
		Log.i("jiao", "getContactById  isEmpty  333333 " + contactId);
		
		Cursor cursor;
		ContentResolver resolver = context.getContentResolver();
		// query where
		String[] projection = new String[] { "_id", "name",
				"photo" };
		cursor = resolver.query(MessagesProvider.CONTENT_URI,
				projection, "_id=?", new String[] { contactId },
				null);

		// 获得最基本信息
		if (cursor.moveToFirst()) {// 判断游标是否位空
			// Only the first matching base row is read. If none matches, id, name and photo keep
			// their defaults, but the detail queries still run for the same contactId.
			String baseId = cursor.getString(cursor
					.getColumnIndex("_id"));
			String name = cursor.getString(cursor
					.getColumnIndex("name"));
			byte[] bytes = cursor.getBlob(cursor
					.getColumnIndex("photo"));
			hContact.id = baseId;
			hContact.name = name;
			// A blob that BitmapFactory cannot decode returns null, so photo is left unset rather
			// than set to null.
			if (bytes != null) {
				Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0,
						bytes.length);
				if (bitmap != null) {
					hContact.photo = bitmap;
				}
			}
		}
		cursor.close();
		// 查询phone номер
		String where = "message_id=? and mimetype='vnd.android.cursor.item/phone_v2'";
		// Only the phone query sorts by _id ascending; the other detail queries leave the row
		// order to the provider.
		cursor = resolver.query(MessagesProvider.DATA_URI, null, where,
				new String[] { contactId }, "_id ASC");
		while (cursor.moveToNext()) {
			BaseInfo owner = new BaseInfo();
			String phoneid = cursor.getString(cursor.getColumnIndex("_id"));
			String phone_num = cursor.getString(cursor
					.getColumnIndex("data1"));
			String type = cursor.getString(cursor.getColumnIndex("data2"));
			// For phones the row's _id is kept in the BaseInfo title. MessageItem rows below store
			// it with setId instead.
			owner.setTitle(phoneid);
			owner.setNumber(phone_num);
			owner.setType(type);
			phoneList.add(owner);
			Log.i("jiao", " findContactId  phoneid " + phoneid + " phone_num "
					+ phone_num);
		}
		hContact.setPhones(phoneList);
		cursor.close();

		// 取得地址信息

		List<MessageItem> addrslist = new ArrayList<MessageItem>();
		String find_addrs = "message_id=? and mimetype = 'vnd.android.cursor.item/postal-address_v2'";
		cursor = resolver.query(MessagesProvider.DATA_URI, null, find_addrs,
				new String[] { contactId }, null);
		while (cursor.moveToNext()) {
			MessageItem hPostalAddrs = new MessageItem();
			String _id = cursor.getString(cursor.getColumnIndex("_id"));
			String street = cursor.getString(cursor
					.getColumnIndex("data4"));
			String city = cursor.getString(cursor
					.getColumnIndex("data7"));
			String region = cursor.getString(cursor
					.getColumnIndex("data8"));
			String postCode = cursor.getString(cursor
					.getColumnIndex("data9"));
			String types = cursor.getString(cursor
					.getColumnIndex("data2"));
			logDebug("street find  ", street+"");
			logDebug("city find ", city+"");
			logDebug("region find", region+"");
			logDebug("postCode find", postCode+"");
			logDebug("types find ", types+"");
			// parseLong requires a numeric _id; each detail row's id is kept on the item so it can
			// later be updated or deleted by id.
			hPostalAddrs.setId(Long.parseLong(_id));
			// The parts that are set, joined by spaces: street "1 Main St", no city, region "CA"
			// and post code "90001" give "1 Main St CA 90001".
			StringBuilder formatted = new StringBuilder();
			for (String part : new String[] { street, city, region, postCode }) {
				if (!TextUtils.isEmpty(part)) {
					formatted.append(formatted.length() > 0 ? " " : "").append(part);
				}
			}
			// data1 holds the derived display string. The raw parts are still copied into data4,
			// data7, data8 and data9 below.
			hPostalAddrs.setData1(formatted.toString());
			hPostalAddrs.setData2(types);
			hPostalAddrs.setData4(street);
			hPostalAddrs.setData7(city);
			hPostalAddrs.setData8(region);
			hPostalAddrs.setData9(postCode);
			addrslist.add(hPostalAddrs);
		}
		hContact.setAddresses(addrslist);
		cursor.close();

		// 查找Email
		List<MessageItem> emailList = new ArrayList<MessageItem>();
		String _emailWhere = "message_id =? and mimetype = 'vnd.android.cursor.item/email_v2'";
		Cursor cur = context.getContentResolver().query(
				MessagesProvider.DATA_URI, null, _emailWhere,
				new String[] { contactId }, null);
		while (cur.moveToNext()) {
			MessageItem hEmail = new MessageItem();
			String _id = cur.getString(cur.getColumnIndex("_id"));
			String emailType = cur.getString(cur
					.getColumnIndex("data2"));
			String emailValue = cur.getString(cur
					.getColumnIndex("data1"));
			// Emails read the address from data1 and the type from data2, the same columns
			// insertDataItems writes.
			hEmail.setData1(emailValue);
			hEmail.setData2(emailType);
			hEmail.setId(Long.parseLong(_id));
			emailList.add(hEmail);
			logDebug("emailType", emailType+"");
			logDebug("emailValue", emailValue+"");

		}
		hContact.setEmails(emailList);
		cur.close();

		// 获取note
		String my_note_where = "message_id = ? and mimetype = 'vnd.android.cursor.item/note'";
		cursor = resolver.query(MessagesProvider.DATA_URI, null,
				my_note_where, new String[] { contactId }, null);
		// Each note row replaces hContact.note, so when several rows exist the last one the cursor
		// returns is kept.
		if (cursor.moveToFirst()) {
			do {
				MessageItem hNote = new MessageItem();
				hNote.setData1(cursor.getString(cursor
						.getColumnIndex("data1")));
				// data2 of a note carries its mimetype string rather than a type code.
				hNote.setData2("vnd.android.cursor.item/note");
				String note_Id = cursor.getString(cursor
						.getColumnIndex("_id"));
				hNote.setId(Long.parseLong(note_Id));

				hContact.note = hNote;
			} while (cursor.moveToNext());
		}

		cursor.close();
		// 获取IM
		List<MessageItem> imList = new ArrayList<MessageItem>();
		String im_where = "message_id=? AND mimetype='vnd.android.cursor.item/im'";
		Cursor im_cur = resolver.query(MessagesProvider.DATA_URI, null,
				im_where, new String[] { contactId }, null);
		// IM rows map data1 to the handle, data2 to the type and data5 to the protocol. These are
		// the same columns used by saveContact and insertDataItems.
		if (im_cur.moveToFirst()) {
			do {
				MessageItem hIm = new MessageItem();
				String protocol = im_cur.getString(im_cur
						.getColumnIndex("data5"));
				String im_data = im_cur.getString(im_cur
						.getColumnIndex("data1"));
				String im_type = im_cur.getString(im_cur
						.getColumnIndex("data2"));
				String im_id = im_cur.getString(im_cur
						.getColumnIndex("_id"));

				hIm.setData1(im_data);
				hIm.setData2(im_type);
				hIm.setData5(protocol);
				hIm.setId(Long.parseLong(im_id));
				logDebug("protocol", protocol+"");
				logDebug("date", im_data);

				imList.add(hIm);

			} while (im_cur.moveToNext());
		}
		hContact.setIms(imList);
		im_cur.close();

		// 查询公司信息
		List<MessageItem> companyList = new ArrayList<MessageItem>();
		String company_where = "message_id=? AND mimetype='vnd.android.cursor.item/organization'";
		Cursor ccur = resolver.query(MessagesProvider.DATA_URI, null,
				company_where, new String[] { contactId }, null);
		if (ccur.moveToFirst()) {
			do {
				MessageItem hCompanyInfo = new MessageItem();
				String company = ccur.getString(ccur
						.getColumnIndex("data1"));
				String title = ccur.getString(ccur
						.getColumnIndex("data4"));
				String companyInfoId = ccur.getString(ccur
						.getColumnIndex("_id"));
				hCompanyInfo.setData1(company);
				hCompanyInfo.setData4(title);
				hCompanyInfo.setId(Long.parseLong(companyInfoId));
				logDebug("company", company);
				logDebug("title", title);

				companyList.add(hCompanyInfo);
			} while (ccur.moveToNext());
		}
		hContact.setOrganizations(companyList);
		ccur.close();

		// 查询nickname
		Cursor nicknamecur = context.getContentResolver().query(
				MessagesProvider.DATA_URI, null,
				"message_id=? AND mimetype='vnd.android.cursor.item/nickname'",
				new String[] { contactId }, null);
		// Only the first nickname row is read; any further rows are ignored.
		if (nicknamecur.moveToFirst()) {
			MessageItem hNickName = new MessageItem();
			String nickname = nicknamecur
					.getString(nicknamecur
							.getColumnIndex("data1"));
			String nickid = nicknamecur.getString(nicknamecur
					.getColumnIndex("_id"));
			hNickName.setId(Long.parseLong(nickid));
			hNickName.setData1(nickname);
			hContact.setNickname(hNickName);
			logDebug("nickname_", nickname);
		}

		nicknamecur.close();
		// 查询event
		List<MessageItem> eventList = new ArrayList<MessageItem>();
		String event_where = "message_id=? AND mimetype='vnd.android.cursor.item/contact_event'";
		Cursor ecur = resolver.query(MessagesProvider.DATA_URI, null,
				event_where, new String[] { contactId }, null);

		// Events keep the start date from data1 and the type code from data2. The result is always
		// a list, empty when no rows match.
		while (ecur.moveToNext()) {
			MessageItem eventItem = new MessageItem();
			String eventType = ecur.getString(ecur
					.getColumnIndex("data2"));
			String startDate = ecur.getString(ecur
					.getColumnIndex("data1"));
			String eventId = ecur.getString(ecur.getColumnIndex("_id"));
			eventItem.setData1(startDate);
			eventItem.setData2(eventType);
			eventItem.setId(Long.parseLong(eventId));
			eventList.add(eventItem);
		}
		hContact.setEvents(eventList);
		ecur.close();
		return hContact;
	}

	// 删除id为dataIds的数据
	public static void deleteDataItems(Context context, List<Long> dataIds) {
		// One delete is issued per id in list order. A null or empty list does nothing, and a
		// repeated id just sends another delete for the same _id.
		if (null != dataIds && dataIds.size() > 0) {
			List<Uri> resultUris = new ArrayList<Uri>();
			for (Long data_id : dataIds) {
				logDebug("abc", "--delete-----data_id=" + data_id);
				context.getContentResolver().delete(
						MessagesProvider.DATA_URI,
						"_id=?",
						new String[] { String.valueOf(data_id) });
			}
		}
	}

	// 添加指定的项
	public static void insertDataItems(Context context,
			List<MessageItem> addDataList, long contactId) {
		ContentResolver resolver = context.getContentResolver();
		// Adds detail rows to an existing base row whose id is contactId. Items that
		// isDataItemEmpty reports as empty are skipped.
		if (null != addDataList && addDataList.size() != 0) {
			List<Uri> resultUris = new ArrayList<Uri>();
			for (MessageItem item : addDataList) {
				if (!isDataItemEmpty(item)) {
					// Dispatches on the item's mimetype, so getMimetype() must be non-null for
					// every non-empty item because equals is called on it. An unrecognized
					// mimetype builds values but inserts nothing.
					String itemType = item.getMimetype();
					ContentValues values = new ContentValues();
					
					logDebug("abc",("--insert-----"
							+ "data1=" + item.getData1() + "---"
							+ "data2=" + item.getData2() + " "
							+ "data3 " + item.getData3() + " "
							+ "DATA4 " + item.getData4() + "---"
							+ "data5=" + item.getData5() + " "
							+ "data6 " + item.getData6() + "---"
							+ "data7=" + item.getData7() + " "
							+ "data8 " + item.getData8() + "---"
							+ "data=9" + item.getData9() + " "
							+ "data10 " + item.getData10() + "---"
							+ "data11=" + item.getData11() + " "
							+ "data12 " + item.getData12() + "---"
							+ "data13=" + item.getData13() + " "
							+ "data14 " + item.getData14() + "---"
							+ "data15=" + item.getData15() + "-----"
							+ "contact_id=" + contactId+" type--"+item.getMimetype()));
					
					// Phone and email rows copy the mimetype from the item. Every other branch
					// writes its constant mimetype string.
					if (itemType.equals("vnd.android.cursor.item/phone_v2")) {
						values.put("message_id", contactId);
						values.put("mimetype",  item.getMimetype());
						values.put("data1", item.getData1());
						values.put("data2", item.getData2());
						resolver.insert(MessagesProvider.DATA_URI,
								values);
					} else if (itemType.equals("vnd.android.cursor.item/email_v2")) {
						values.put("message_id", contactId);
						values.put("mimetype", item.getMimetype());
						values.put("data1", item.getData1());
						values.put("data2", item.getData2());
						resolver.insert(MessagesProvider.DATA_URI,
								values);
					} else if (itemType.equals("vnd.android.cursor.item/postal-address_v2")) {
						values.put("message_id", contactId);
						values.put("mimetype", "vnd.android.cursor.item/postal-address_v2");
						values.put("data2", item.getData2());
						values.put("data4", item.getData4());
						values.put("data7", item.getData7());
						values.put("data8", item.getData8());
						values.put("data9", item.getData9());
						resolver.insert(MessagesProvider.DATA_URI,
								values);
					} else if (itemType.equals("vnd.android.cursor.item/im")) {
						values.put("message_id", contactId);
						values.put("mimetype", "vnd.android.cursor.item/im");
						values.put("data2", item.getData2());
						values.put("data1", item.getData1());
						values.put("data5", item.getData5());
						resolver.insert(MessagesProvider.DATA_URI,
								values);
					} else if (itemType.equals("vnd.android.cursor.item/organization")) {
						values.put("message_id", contactId);
						values.put("mimetype", "vnd.android.cursor.item/organization");
						values.put("data1", item.getData1());
						values.put("data4", item.getData4());
						resolver.insert(MessagesProvider.DATA_URI,
								values);
					} else if (itemType.equals("vnd.android.cursor.item/nickname")) {
						values.put("message_id", contactId);
						values.put("mimetype", "vnd.android.cursor.item/nickname");
						values.put("data1", item.getData1());
						resolver.insert(MessagesProvider.DATA_URI,
								values);
					} else if (itemType.equals("vnd.android.cursor.item/note")) {
						values.put("message_id", contactId);
						values.put("mimetype", "vnd.android.cursor.item/note");
						values.put("data1", item.getData1());
						resolver.insert(MessagesProvider.DATA_URI,
								values);
					} else if (itemType.equals("vnd.android.cursor.item/contact_event")) {
						values.put("message_id", contactId);
						values.put("mimetype", "vnd.android.cursor.item/contact_event");
						values.put("data1", item.getData1());
						values.put("data2", item.getData2());
						resolver.insert(MessagesProvider.DATA_URI,
								values);
					}
				}
			}
		}
	}

	// 更新指定ID为key的数据的type类型的data域值为value，value为空白时删除该数据
	public static void updateDataItems(Context context,
			Map<Long, HashMap<Integer, String>> updateDataMap) {
		// The outer map key is a detail row's _id. The inner map goes from a data column number to
		// its new text, and each (row, column) pair is applied with its own update or delete call.
		// Every value must be non-null, since trim() is called on it.
		ContentResolver resolver = context.getContentResolver();
		if (null != updateDataMap && updateDataMap.size() != 0) {
			List<Long> resultIds = new ArrayList<Long>();
			for (Long key : updateDataMap.keySet()) {
				HashMap<Integer, String> map = updateDataMap.get(key);
				Set<Integer> keys = map.keySet();
				for (int type : keys) {
					String value = map.get(type);
					ContentValues values = new ContentValues();
					logDebug("abc", ("------updatedatalist-----key " + key
							+ "-----type " + type + "-----value " + value));
					// A blank value ("" or whitespace) deletes the whole row instead of clearing
					// one column. For example, {1: "abc", 2: " "} for the same key updates data1
					// and also deletes the row. The order depends on HashMap iteration, so the
					// update may run on a row that is already gone.
					if (value.trim().length() > 0) {
						// The literal "null" passes the blank check and is then stored as an empty
						// string.
						if("null".equals(value)){
							value="";
						}
						// Column numbers 1 to 5 and 7 to 9 map to the matching dataN column.
						// Column 6 and any other number hit the default branch and change nothing.
						switch (type) {
						case 1: // data1
							Log.i("jiao", " type  " + type);
							values.put("data1", value);
							resolver.update(MessagesProvider.DATA_URI,
									values, "_id=?",
									new String[] { String.valueOf(key) });
							break;
						case 2: // data2
							values.put("data2", value);
							resolver.update(MessagesProvider.DATA_URI,
									values, "_id=?",
									new String[] { String.valueOf(key) });
							break;
						case 3: // data3
							values.put("data3", value);
							resolver.update(MessagesProvider.DATA_URI,
									values, "_id=?",
									new String[] { String.valueOf(key) });
							break;
						case 4: // data4
							values.put("data4", value);
							resolver.update(MessagesProvider.DATA_URI,
									values, "_id=?",
									new String[] { String.valueOf(key) });
							break;
						case 5: // data5
							values.put("data5", value);
							resolver.update(MessagesProvider.DATA_URI,
									values, "_id=?",
									new String[] { String.valueOf(key) });
							break;
						case 7: // data7
							values.put("data7", value);
							resolver.update(MessagesProvider.DATA_URI,
									values, "_id=?",
									new String[] { String.valueOf(key) });
							break;
						case 8: // data8
							values.put("data8", value);
							resolver.update(MessagesProvider.DATA_URI,
									values, "_id=?",
									new String[] { String.valueOf(key) });
							break;
						case 9: // data9
							values.put("data9", value);
							resolver.update(MessagesProvider.DATA_URI,
									values, "_id=?",
									new String[] { String.valueOf(key) });
							break;
						default:

							break;
						}
					}else{
						// Deletes the entire detail row with this _id, whatever the column number
						// was.
						context.getContentResolver().delete(
								MessagesProvider.DATA_URI,
								"_id=?",
								new String[] { String.valueOf(key) });
					}
				}

			}
		}
	}

	private static void logDebug(String tag, String msg) {
		// Drops the message when either argument is null or logging is off; callers pass value+""
		// where the value may be null.
		if (null != tag && null != msg && logEnabled) {
			Log.i(tag, msg);
		}
	}

	private static boolean isDataItemEmpty(MessageItem item) {
		// True only when data1, data3, data4 and data6 through data15 are all null. data2 and
		// data5 are not checked, so an IM item with only type and protocol set counts as empty. A
		// field holding "" is non-null and makes the item non-empty.
		return item.getData1() == null && item.getData3() == null
				&& item.getData4() == null && item.getData6() == null
				&& item.getData7() == null && item.getData8() == null
				&& item.getData9() == null && item.getData10() == null
				&& item.getData11() == null && item.getData12() == null
				&& item.getData13() == null && item.getData14() == null
				&& item.getData15() == null;
	}

	public static byte[] bitmapToBytes(Bitmap bitmap) {
		// Encodes the whole bitmap as PNG. PNG is lossless, so the quality argument of 100 has no
		// effect. The bitmap must be non-null.
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		return stream.toByteArray();
	}

	/**
	 * Return the well known i m label for the given constant value.
	 * 
	 * @param imType
	 * @return Well known i m labele
	 */
	public static String getImProtocolLabel(Context context, int imType) {
		// Codes 0 to 7 each select one named protocol label. Any other value, custom codes
		// included, returns the generic IM protocol label.
		String imLabel = "";
		switch (imType) {
		case 0:
			imLabel = context.getResources().getString(
					R.string.ed_im_protocol_aim);
			break;
		case 1:
			imLabel = context.getResources().getString(
					R.string.ed_im_protocol_msn);
			break;
		case 2:
			imLabel = context.getResources().getString(
					R.string.ed_im_protocol_yahoo);
			break;
		case 3:
			imLabel = context.getResources().getString(
					R.string.ed_im_protocol_skype);
			break;
		case 4:
			imLabel = context.getResources().getString(
					R.string.ed_im_protocol_qq);
			break;
		case 5:
			imLabel = context.getResources().getString(
					R.string.ed_im_protocol_googletalk);
			break;
		case 6:
			imLabel = context.getResources().getString(
					R.string.ed_im_protocol_icq);
			break;
		case 7:
			imLabel = context.getResources().getString(
					R.string.ed_im_protocol_jabber);
			break;
		default:
			imLabel = context.getResources().getString(
					R.string.ed_im_protocol);
		}
		return imLabel;
	}

	public static ConversationData loadContactBasic(
			Context context, String id) {
		// Reads only the base row (id, name, photo) for the given id, with none of the detail
		// queries and none of the "null" to "-1" mapping that getContactById does. With no match,
		// a ConversationData with default fields is returned.
		ConversationData hContact = new ConversationData(context);
		String mId = id;
		Log.i("jiao", "getContactById  isEmpty  333333 " + id);
		
		Cursor cursor;
		ContentResolver resolver = context.getContentResolver();
		// query where
		String[] projection = new String[] { "_id", "name",
				"photo" };
		cursor = resolver.query(MessagesProvider.CONTENT_URI,
				projection, "_id=?", new String[] { mId }, null);

		// 获得最基本信息
		if (cursor.moveToFirst()) {// 判断游标是否位空
			String baseId = cursor.getString(cursor
					.getColumnIndex("_id"));
			String name = cursor.getString(cursor
					.getColumnIndex("name"));
			byte[] bytes = cursor.getBlob(cursor
					.getColumnIndex("photo"));
			hContact.id = baseId;
			hContact.name = name;
			if (bytes != null) {
				Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0,
						bytes.length);
				if (bitmap != null) {
					hContact.photo = bitmap;
				}
			}
		}
		cursor.close();
		return hContact;

	}

	public static void updateContactBasic(Context context,
			ConversationData contact) {
			// Writes only the fields that are non-null, so a null name or photo leaves the stored
			// value unchanged. The row is matched on contact.id converted with String.valueOf.
			String contactId = contact.id;
			ContentValues values = new ContentValues();
			if (contact.photo != null) {
				values.put("photo", bitmapToBytes(contact.photo));
			}
			if (contact.name != null) {
				values.put("name", contact.name);
			}
			context.getContentResolver().update(
					MessagesProvider.CONTENT_URI, values,
					"_id = ?",
					new String[] { String.valueOf(contactId) });
		}
		public static String getEmailOrPhoneTypeLabel(Context context, int type) {
			// Codes 1 to 4 select family email, company email, other and phone labels. Any other
			// code returns the custom label.
			String lable;
			switch (type) {
			case 1:
				lable = context.getResources().getString(
						R.string.ed_phone_num_type_family_email);
				break;
			case 2:
				lable = context.getResources().getString(
						R.string.ed_phone_num_type_company_email);
				break;
			case 3:
				lable = context.getResources().getString(
						R.string.ed_phone_type_other);
				break;
			case 4:
				lable = context.getResources().getString(
						R.string.ed_phone_num_type_phone);
				break;
			default:
				lable = context.getResources().getString(
						R.string.em_menu_homepage_custom);
				break;
			}
			return lable;
		}

		public static String getPhoneNumTypeLabel(Context context, int type) {
			// Uses the same 1 to 4 layout as the email label method but with phone-number strings
			// for 1 and 2. Codes 3 and 4 and the custom fallback share the same resources as the
			// email method.
			String lable;
			switch (type) {
			case 1:
				lable = context.getResources().getString(
						R.string.ed_phone_num_type_family);
				break;
			case 2:
				lable = context.getResources().getString(
						R.string.ed_phone_num_type_company);
				break;
			case 3:
				lable = context.getResources().getString(
						R.string.ed_phone_type_other);
				break;
			case 4:
				lable = context.getResources().getString(
						R.string.ed_phone_num_type_phone);
				break;
			default:
				lable = context.getResources().getString(
						R.string.em_menu_homepage_custom);
				break;
			}
			return lable;
		}

		public static String getNumberTypeHint(Context context, int type) {
			// Several codes share one hint: 3, 10, 17 and 18 give the company-number hint, 2 and
			// 12 the phone-number hint, and 4 and 13 the work-fax hint. 0 gives the custom label,
			// 1 the family hint and 5 the home-fax hint, and any other code falls back to "other".
			String numHint;
			switch (type) {
			case 1:
				numHint = context.getResources().getString(
						R.string.ed_add_more_family_num);
				break;
			case 3:
			case 10:
			case 17:
			case 18:
				numHint = context.getResources().getString(
						R.string.ed_add_more_company_num);
				break;
			case 0:
				numHint = context.getResources().getString(
						R.string.em_menu_homepage_custom);
				break;
			case 2:
			case 12:
				numHint = context.getResources().getString(
						R.string.ed_add_more_phone_num);
				break;
			case 5:
				numHint = context.getResources().getString(
						R.string.ed_phone_type_fax_home);
				break;
			case 4:
			case 13:
				numHint = context.getResources().getString(
						R.string.ed_phone_type_fax_work);
				break;
			default:
				numHint = context.getResources().getString(
						R.string.ed_phone_type_other);
			}
			return numHint;
		}
}
