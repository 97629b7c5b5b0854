package org.ralvoto.messages.data;

import android.database.Cursor;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;

import java.util.ArrayList;

import org.ralvoto.messages.provider.MmsSmsUris;

/**
 * 一个会话的收件人: 缓存联系人的列表
 */
public final class ContactEntry extends ArrayList<CacheHelper> {

    /**
     * The contacts of a thread's recipient_ids (canonical address ids separated by spaces), in the
     * order of the ids.
     */
    public static ContactEntry get(String recipientIds, boolean canBlock) {
        ContactEntry entry = new ContactEntry();
        if (TextUtils.isEmpty(recipientIds)) {
            return entry;
        }
        for (String id : recipientIds.split(" ")) {
            Cursor cursor = CacheHelper.getContext().getContentResolver().query(
                    Uri.withAppendedPath(MmsSmsUris.mmsSmsUri, "canonical-address/" + id),
                    new String[] {"address"}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    entry.add(CacheHelper.get(cursor.getString(0), canBlock));
                }
                cursor.close();
            }
        }
        return entry;
    }

    /**
     * The contacts of numbers separated by ';' (as serialize writes them) or ','.
     */
    public static ContactEntry getByNumbers(String numbers, boolean canBlock) {
        ContactEntry entry = new ContactEntry();
        if (numbers == null) {
            return entry;
        }
        for (String number : numbers.split("[;,]")) {
            if (!TextUtils.isEmpty(number.trim())) {
                entry.add(CacheHelper.get(number.trim(), canBlock));
            }
        }
        return entry;
    }

    /**
     * The contacts of picked phone data rows (content://com.android.contacts/data/...).
     */
    public static ContactEntry fromParcelables(Parcelable[] uris) {
        ContactEntry entry = new ContactEntry();
        for (Parcelable uri : uris) {
            Cursor cursor = CacheHelper.getContext().getContentResolver().query((Uri) uri,
                    new String[] {Phone.NUMBER}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    entry.add(CacheHelper.get(cursor.getString(0), true));
                }
                cursor.close();
            }
        }
        return entry;
    }

    /**
     * The names (or numbers) joined with separator.
     */
    public String formatNames(String separator) {
        String[] names = new String[size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = get(i).getName();
        }
        return TextUtils.join(separator, names);
    }

    /**
     * The numbers separated by ';'.
     */
    public String serialize() {
        String[] numbers = new String[size()];
        for (int i = 0; i < numbers.length; i++) {
            numbers[i] = get(i).getNumber();
        }
        return TextUtils.join(";", numbers);
    }
}
