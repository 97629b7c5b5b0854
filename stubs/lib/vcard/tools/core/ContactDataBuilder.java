// Stands in for the vCard library's contact writer (vcard.tools.core), which no registry serves:
// build() stores contact data rows (mimetype -> rows of data columns) as one new contact in the
// phone's contacts provider.
package vcard.tools.core;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import java.util.List;
import java.util.Map;

public class ContactDataBuilder {
    protected final Context context;

    public ContactDataBuilder(Context context) {
        this.context = context;
    }

    public boolean build(Map data) {
        Uri raw = context.getContentResolver().insert(RawContacts.CONTENT_URI, new ContentValues());
        if (raw == null) {
            return false;
        }
        for (Object o : data.entrySet()) {
            Map.Entry<String, List<ContentValues>> kind = (Map.Entry<String, List<ContentValues>>) o;
            for (ContentValues row : kind.getValue()) {
                ContentValues values = new ContentValues(row);
                values.put(Data.RAW_CONTACT_ID, ContentUris.parseId(raw));
                values.put(Data.MIMETYPE, kind.getKey());
                context.getContentResolver().insert(Data.CONTENT_URI, values);
            }
        }
        return true;
    }
}
