package org.ralvoto.messages.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;

import org.ralvoto.messages.mms.pdu.ByteConverter;
import org.ralvoto.messages.mms.pdu.EncodedStringValue;

/**
 * Reads the sender of an MMS from the addr rows under its uri.
 */
public final class MessageLoader {

    /**
     * The From addresses (type 137) of the message, decoded with their charsets; empty when there
     * is none.
     */
    public static EncodedStringValue[] getAddresses(Context context, Uri uri) {
        ArrayList<EncodedStringValue> addresses = new ArrayList<EncodedStringValue>();
        Cursor cursor = context.getContentResolver().query(Uri.withAppendedPath(uri, "addr"),
                new String[] {"address", "charset"}, "type=?", new String[] {"137"}, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String address = cursor.getString(0);
                    if (address != null) {
                        addresses.add(new EncodedStringValue(cursor.getInt(1), ByteConverter.getBytes(address)));
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return addresses.toArray(new EncodedStringValue[addresses.size()]);
    }

    /**
     * The first From address as text, or null.
     */
    public static String loadAddress(Context context, Uri uri) {
        EncodedStringValue[] addresses = getAddresses(context, uri);
        return addresses.length > 0 ? addresses[0].getString() : null;
    }
}
