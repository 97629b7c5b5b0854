package org.ralvoto.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the phone's contacts provider (authority com.android.contacts), which the host has
 * not: one in-memory SQLite database, one raw contact per contact, with only the URIs and columns
 * the app uses: contacts[/#], contacts/lookup/key[/#], raw_contacts[/#], data[/#], data/phones[/#],
 * data/phones/filter/text, data/emails/lookup/address and phone_lookup/number (numbers compared
 * with PhoneNumberUtils.compare). A data row takes raw_contact_id or contact_id; a name row
 * (StructuredName) also renames its contact. Registered by PhoneProviders.install().
 */
public final class PhoneContactsProvider extends ContentProvider {
    private static final String PHONE = "mimetype = '" + ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "'";
    private static final String EMAIL = "mimetype = '" + ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE + "'";
    private static final String NAME = ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE;
    private static final int CONTACTS = 1, CONTACT = 2, LOOKUP = 3, RAW = 4, RAW_ID = 5, DATA = 6, DATA_ID = 7,
            PHONES = 8, PHONE_ID = 9, PHONE_FILTER = 10, EMAIL_LOOKUP = 11, PHONE_LOOKUP = 12;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        String a = ContactsContract.AUTHORITY;
        MATCHER.addURI(a, "contacts", CONTACTS);
        MATCHER.addURI(a, "contacts/#", CONTACT);
        MATCHER.addURI(a, "contacts/lookup/*", LOOKUP);
        MATCHER.addURI(a, "contacts/lookup/*/#", CONTACT);
        MATCHER.addURI(a, "raw_contacts", RAW);
        MATCHER.addURI(a, "raw_contacts/#", RAW_ID);
        MATCHER.addURI(a, "data", DATA);
        MATCHER.addURI(a, "data/#", DATA_ID);
        MATCHER.addURI(a, "data/phones", PHONES);
        MATCHER.addURI(a, "data/phones/#", PHONE_ID);
        MATCHER.addURI(a, "data/phones/filter/*", PHONE_FILTER);
        MATCHER.addURI(a, "data/emails/lookup/*", EMAIL_LOOKUP);
        MATCHER.addURI(a, "phone_lookup/*", PHONE_LOOKUP);
    }

    private static final String[] SCHEMA = {
        "CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT, photo_id INTEGER, starred INTEGER DEFAULT 0)",
        "CREATE TABLE data (_id INTEGER PRIMARY KEY, contact_id INTEGER, mimetype TEXT, is_primary INTEGER DEFAULT 0,"
            + " data1 TEXT, data2 TEXT, data3 TEXT, data4 TEXT, data5 TEXT, data6 TEXT, data7 TEXT, data8 TEXT,"
            + " data9 TEXT, data10 TEXT, data11 TEXT, data12 TEXT, data13 TEXT, data14 TEXT, data15 BLOB)",
        "CREATE VIEW contacts_v AS SELECT _id, display_name, photo_id, starred, CAST(_id AS TEXT) AS lookup,"
            + " EXISTS (SELECT 1 FROM data WHERE contact_id = contacts._id AND " + PHONE + ") AS has_phone_number"
            + " FROM contacts",
        "CREATE VIEW data_v AS SELECT data.*, contact_id AS raw_contact_id, display_name, photo_id,"
            + " CAST(contact_id AS TEXT) AS lookup, NULL AS contact_presence"
            + " FROM data JOIN contacts ON contacts._id = data.contact_id",
        "CREATE TRIGGER name_insert AFTER INSERT ON data WHEN new.mimetype = '" + NAME + "' BEGIN"
            + " UPDATE contacts SET display_name = new.data1 WHERE _id = new.contact_id; END",
        "CREATE TRIGGER name_update AFTER UPDATE ON data WHEN new.mimetype = '" + NAME + "' BEGIN"
            + " UPDATE contacts SET display_name = new.data1 WHERE _id = new.contact_id; END",
        "CREATE TRIGGER contact_delete AFTER DELETE ON contacts BEGIN DELETE FROM data WHERE contact_id = old._id; END",
    };

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String sql : SCHEMA) {
                    db.execSQL(sql);
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = helper.getReadableDatabase();
        int match = MATCHER.match(uri);
        String last = uri.getLastPathSegment();
        if (match == PHONE_LOOKUP) {
            Cursor c = db.rawQuery("SELECT contact_id AS _id, display_name, data1 AS number, data2 AS type,"
                    + " data3 AS label, lookup, photo_id FROM data_v WHERE " + PHONE, null);
            MatrixCursor result = new MatrixCursor(projection != null ? projection : c.getColumnNames());
            while (c.moveToNext()) {
                if (PhoneNumberUtils.compare(getContext(), last, c.getString(2))) {
                    MatrixCursor.RowBuilder row = result.newRow();
                    for (String column : result.getColumnNames()) {
                        row.add(c.getString(c.getColumnIndexOrThrow(column)));
                    }
                }
            }
            c.close();
            return result;
        }
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(match <= LOOKUP ? "contacts_v" : match <= RAW_ID ? "contacts" : "data_v");
        List<String> args = new ArrayList<>();
        String where = where(match, uri, args);
        if (where != null) {
            qb.appendWhere(where);
        }
        Cursor cursor = qb.query(db, projection, selection, args(args, selectionArgs), null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), ContactsContract.AUTHORITY_URI);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues initial) {
        ContentValues values = new ContentValues(initial);
        int match = MATCHER.match(uri);
        String table = match <= RAW_ID ? "contacts" : "data";
        if (values.containsKey("raw_contact_id")) {
            values.put("contact_id", values.getAsLong("raw_contact_id"));
            values.remove("raw_contact_id");
        }
        if (match == PHONES) {
            values.put("mimetype", ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        }
        long id = helper.getWritableDatabase().insert(table, null, values);
        getContext().getContentResolver().notifyChange(ContactsContract.AUTHORITY_URI, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int match = MATCHER.match(uri);
        List<String> args = new ArrayList<>();
        int count = helper.getWritableDatabase().update(match <= RAW_ID ? "contacts" : "data", values,
                concat(where(match, uri, args), selection), args(args, selectionArgs));
        getContext().getContentResolver().notifyChange(ContactsContract.AUTHORITY_URI, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int match = MATCHER.match(uri);
        List<String> args = new ArrayList<>();
        int count = helper.getWritableDatabase().delete(match <= RAW_ID ? "contacts" : "data",
                concat(where(match, uri, args), selection), args(args, selectionArgs));
        getContext().getContentResolver().notifyChange(ContactsContract.AUTHORITY_URI, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /** The URI's own condition, its values added to args. */
    private static String where(int match, Uri uri, List<String> args) {
        String last = uri.getLastPathSegment();
        switch (match) {
            case CONTACT: case RAW_ID: case DATA_ID:
                args.add(last);
                return "_id = ?";
            case PHONE_ID:
                args.add(last);
                return PHONE + " AND _id = ?";
            case PHONES:
                return PHONE;
            case PHONE_FILTER:
                args.add("%" + last + "%");
                args.add(last + "%");
                return PHONE + " AND (data1 LIKE ? OR display_name LIKE ?)";
            case EMAIL_LOOKUP:
                args.add(last);
                return EMAIL + " AND data1 = ?";
            case LOOKUP:
                args.add(last);
                return "lookup = ?";
            case CONTACTS: case RAW: case DATA:
                return null;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    private static String[] args(List<String> args, String[] selectionArgs) {
        if (selectionArgs != null) {
            args.addAll(Arrays.asList(selectionArgs));
        }
        return args.toArray(new String[0]);
    }

    private static String concat(String a, String b) {
        if (TextUtils.isEmpty(a)) {
            return b;
        }
        return TextUtils.isEmpty(b) ? a : a + " AND (" + b + ")";
    }
}
