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
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the phone's SMS/MMS provider (authorities sms, mms and mms-sms), which the host has
 * not: one in-memory SQLite database with only the URIs and columns the app uses.
 * content://sms[/inbox|sent|draft|outbox|failed|queued][/#], content://sms/status/#,
 * content://mms[/inbox|sent|drafts|outbox][/#], content://mms/#/addr, content://mms/#/part, content://mms/part[/#]
 * (a part other than text keeps its data in the file _data, read and written through openFile),
 * content://mms-sms/conversations[/#],
 * conversations/#/recipients, canonical-address/#, canonical-addresses, threadID?recipient=...,
 * searchSuggest?pattern=... (offsets in UTF-8 bytes, as the phone's full-text index gives them).
 * An SMS inserted without thread_id gets its thread from its address, as on the phone. Registered
 * by PhoneProviders.install().
 */
public final class PhoneSmsMmsProvider extends ContentProvider {
    private static final String[] SMS_BOXES = {"inbox", "sent", "draft", "outbox", "failed", "queued"};
    private static final String[] MMS_BOXES = {"inbox", "sent", "drafts", "outbox"};
    private static final int SMS = 1, SMS_ID = 2, SMS_STATUS = 3, MMS = 4, MMS_ID = 5, MMS_ADDR = 6, CONVS = 7,
            CONV = 8, RECIPIENTS = 9, CANON = 10, CANONS = 11, THREAD_ID = 12, SUGGEST = 13, MMS_PART = 14, PART = 15, SMS_BOX = 20, MMS_BOX = 30;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI("sms", null, SMS);
        MATCHER.addURI("sms", "#", SMS_ID);
        MATCHER.addURI("sms", "status/#", SMS_STATUS);
        for (int i = 0; i < SMS_BOXES.length; i++) {
            MATCHER.addURI("sms", SMS_BOXES[i], SMS_BOX + i);
            MATCHER.addURI("sms", SMS_BOXES[i] + "/#", SMS_ID);
        }
        MATCHER.addURI("mms", null, MMS);
        MATCHER.addURI("mms", "#", MMS_ID);
        MATCHER.addURI("mms", "#/addr", MMS_ADDR);
        MATCHER.addURI("mms", "#/part", MMS_PART);
        MATCHER.addURI("mms", "part", PART);
        MATCHER.addURI("mms", "part/#", PART);
        for (int i = 0; i < MMS_BOXES.length; i++) {
            MATCHER.addURI("mms", MMS_BOXES[i], MMS_BOX + i);
            MATCHER.addURI("mms", MMS_BOXES[i] + "/#", MMS_ID);
        }
        MATCHER.addURI("mms-sms", "conversations", CONVS);
        MATCHER.addURI("mms-sms", "conversations/#", CONV);
        MATCHER.addURI("mms-sms", "conversations/#/recipients", RECIPIENTS);
        MATCHER.addURI("mms-sms", "canonical-address/#", CANON);
        MATCHER.addURI("mms-sms", "canonical-addresses", CANONS);
        MATCHER.addURI("mms-sms", "threadID", THREAD_ID);
        MATCHER.addURI("mms-sms", "searchSuggest", SUGGEST);
    }

    private static final String[] SCHEMA = {
        "CREATE TABLE sms (_id INTEGER PRIMARY KEY, thread_id INTEGER, address TEXT, person INTEGER, date INTEGER,"
            + " date_sent INTEGER DEFAULT 0, protocol INTEGER, read INTEGER DEFAULT 0, status INTEGER DEFAULT -1,"
            + " type INTEGER, reply_path_present INTEGER, subject TEXT, body TEXT, service_center TEXT,"
            + " locked INTEGER DEFAULT 0, error_code INTEGER DEFAULT 0, seen INTEGER DEFAULT 0, sub_id INTEGER DEFAULT -1,"
            + " creator TEXT)",
        "CREATE TABLE pdu (_id INTEGER PRIMARY KEY, thread_id INTEGER, date INTEGER, date_sent INTEGER DEFAULT 0,"
            + " msg_box INTEGER, read INTEGER DEFAULT 0, m_id TEXT, sub TEXT, sub_cs INTEGER, ct_t TEXT, ct_l TEXT,"
            + " exp INTEGER, m_cls TEXT, m_type INTEGER, v INTEGER, m_size INTEGER, pri INTEGER, rr INTEGER,"
            + " rpt_a INTEGER, resp_st INTEGER, st INTEGER, tr_id TEXT, retr_st INTEGER, retr_txt TEXT,"
            + " retr_txt_cs INTEGER, read_status INTEGER, ct_cls INTEGER, resp_txt TEXT, d_tm INTEGER, d_rpt INTEGER,"
            + " locked INTEGER DEFAULT 0, seen INTEGER DEFAULT 0, sub_id INTEGER DEFAULT -1, creator TEXT)",
        "CREATE TABLE addr (_id INTEGER PRIMARY KEY, msg_id INTEGER, contact_id INTEGER, address TEXT, type INTEGER,"
            + " charset INTEGER)",
        "CREATE TABLE part (_id INTEGER PRIMARY KEY, mid INTEGER, seq INTEGER DEFAULT 0, ct TEXT, name TEXT, chset INTEGER,"
            + " cd TEXT, fn TEXT, cid TEXT, cl TEXT, ctt_s INTEGER, ctt_t TEXT, _data TEXT, text TEXT)",
        "CREATE TRIGGER pdu_part_delete AFTER DELETE ON pdu BEGIN DELETE FROM part WHERE mid = old._id; END",
        "CREATE TABLE canonical_addresses (_id INTEGER PRIMARY KEY, address TEXT)",
        "CREATE TABLE threads (_id INTEGER PRIMARY KEY, date INTEGER DEFAULT 0, recipient_ids TEXT, type INTEGER DEFAULT 0)",
        "CREATE TABLE words (_id INTEGER PRIMARY KEY, index_text TEXT, source_id INTEGER, table_to_use INTEGER)",
        "CREATE TRIGGER sms_words AFTER INSERT ON sms BEGIN"
            + " INSERT INTO words (index_text, source_id, table_to_use) VALUES (new.body, new._id, 1); END",
        "CREATE TRIGGER sms_words_delete AFTER DELETE ON sms BEGIN"
            + " DELETE FROM words WHERE source_id = old._id AND table_to_use = 1; END",
        "CREATE TRIGGER pdu_addr_delete AFTER DELETE ON pdu BEGIN DELETE FROM addr WHERE msg_id = old._id; END",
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
        SQLiteDatabase db = helper.getWritableDatabase();
        int match = MATCHER.match(uri);
        if (match == THREAD_ID) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"_id"});
            cursor.addRow(new Object[] {threadId(db, uri.getQueryParameters("recipient"))});
            return cursor;
        }
        if (match == SUGGEST) {
            return db.rawQuery("SELECT _id, index_text, source_id, table_to_use, '0 0 ' || length(CAST(substr(index_text, 1,"
                    + " instr(lower(index_text), lower(?1)) - 1) AS BLOB)) || ' ' || length(CAST(?1 AS BLOB)) AS offsets FROM words WHERE index_text LIKE '%' || ?1 || '%'",
                    new String[] {uri.getQueryParameter("pattern")});
        }
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(table(match, uri));
        List<String> args = new ArrayList<>();
        String where = where(match, uri, args);
        if (where != null) {
            qb.appendWhere(where);
        }
        if (match == CANON) {
            projection = new String[] {"address"};
        }
        Cursor cursor = qb.query(db, projection, selection, args(args, selectionArgs), null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues initial) {
        SQLiteDatabase db = helper.getWritableDatabase();
        int match = MATCHER.match(uri);
        ContentValues values = new ContentValues(initial);
        String table = table(match, uri);
        if (match >= SMS_BOX && match < MMS_BOX && !values.containsKey("type")) {
            values.put("type", match - SMS_BOX + 1);
        } else if (match >= MMS_BOX && !values.containsKey("msg_box")) {
            values.put("msg_box", match - MMS_BOX + 1);
        } else if (match == MMS_ADDR) {
            values.put("msg_id", uri.getPathSegments().get(0));
        } else if (match == MMS_PART) {
            values.put("mid", uri.getPathSegments().get(0));
            if (!"text/plain".equals(values.getAsString("ct"))) {
                values.put("_data", new File(getContext().getFilesDir(), "PART_" + System.nanoTime()).getPath());
            }
        }
        if ("sms".equals(table) && values.getAsLong("thread_id") == null) {
            values.put("thread_id", threadId(db, Collections.singletonList(values.getAsString("address"))));
        }
        long id = db.insert(table, null, values);
        notifyChange(uri);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = helper.getWritableDatabase();
        int match = MATCHER.match(uri);
        List<String> args = new ArrayList<>();
        String where = concat(where(match, uri, args), selection);
        String[] allArgs = args(args, selectionArgs);
        int count;
        if (match == CONV) {
            count = db.update("sms", values, where, allArgs) + db.update("pdu", values, where, allArgs);
        } else {
            count = db.update(table(match, uri), values, where, allArgs);
        }
        notifyChange(uri);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = helper.getWritableDatabase();
        int match = MATCHER.match(uri);
        List<String> args = new ArrayList<>();
        String where = concat(where(match, uri, args), selection);
        String[] allArgs = args(args, selectionArgs);
        int count;
        if (match == CONV) {
            count = db.delete("sms", where, allArgs) + db.delete("pdu", where, allArgs);
        } else {
            count = db.delete(table(match, uri), where, allArgs);
        }
        notifyChange(uri);
        return count;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        Cursor c = query(uri, new String[] {"_data"}, null, null, null);
        try {
            if (!c.moveToFirst() || c.getString(0) == null) {
                throw new FileNotFoundException("No part data: " + uri);
            }
            return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.parseMode(mode));
        } finally {
            c.close();
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    private static String table(int match, Uri uri) {
        switch (match) {
            case SMS: case SMS_ID: case SMS_STATUS:
                return "sms";
            case MMS: case MMS_ID:
                return "pdu";
            case MMS_ADDR:
                return "addr";
            case MMS_PART: case PART:
                return "part";
            case CONVS: case RECIPIENTS:
                return "threads";
            case CONV:
                return "(SELECT _id, thread_id, address, body, date, read, seen, type, NULL AS msg_box, locked FROM sms"
                        + " UNION ALL SELECT _id, thread_id, NULL, sub, date * 1000, read, seen, NULL, msg_box, locked FROM pdu)";
            case CANON: case CANONS:
                return "canonical_addresses";
            default:
                if (match >= MMS_BOX) {
                    return "pdu";
                } else if (match >= SMS_BOX) {
                    return "sms";
                }
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    /** The URI's own condition, its values added to args. */
    private static String where(int match, Uri uri, List<String> args) {
        switch (match) {
            case SMS_ID: case SMS_STATUS: case MMS_ID:
                args.add(uri.getLastPathSegment());
                return "_id = ?";
            case RECIPIENTS: case CANON:
                args.add(uri.getPathSegments().get(1));
                return "_id = ?";
            case MMS_ADDR:
                args.add(uri.getPathSegments().get(0));
                return "msg_id = ?";
            case MMS_PART:
                args.add(uri.getPathSegments().get(0));
                return "mid = ?";
            case PART:
                if (uri.getPathSegments().size() < 2) {
                    return null;
                }
                args.add(uri.getLastPathSegment());
                return "_id = ?";
            case CONV:
                args.add(uri.getLastPathSegment());
                return "thread_id = CAST(? AS INTEGER)";
            default:
                if (match >= MMS_BOX) {
                    args.add(String.valueOf(match - MMS_BOX + 1));
                    return "msg_box = ?";
                } else if (match >= SMS_BOX) {
                    args.add(String.valueOf(match - SMS_BOX + 1));
                    return "type = ?";
                }
                return null;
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

    /** The phone's Threads.getOrCreateThreadId: one thread per set of canonical addresses. */
    private static long threadId(SQLiteDatabase db, List<String> addresses) {
        List<Long> ids = new ArrayList<>();
        for (String address : addresses) {
            Cursor c = db.rawQuery("SELECT _id FROM canonical_addresses WHERE address = ?", new String[] {address});
            ContentValues values = new ContentValues();
            values.put("address", address);
            long id = c.moveToFirst() ? c.getLong(0) : db.insert("canonical_addresses", null, values);
            c.close();
            if (!ids.contains(id)) {
                ids.add(id);
            }
        }
        Collections.sort(ids);
        String recipients = TextUtils.join(" ", ids);
        Cursor c = db.rawQuery("SELECT _id FROM threads WHERE recipient_ids = ?", new String[] {recipients});
        try {
            if (c.moveToFirst()) {
                return c.getLong(0);
            }
        } finally {
            c.close();
        }
        ContentValues values = new ContentValues();
        values.put("date", System.currentTimeMillis());
        values.put("recipient_ids", recipients);
        values.put("type", ids.size() > 1 ? 1 : 0);
        return db.insert("threads", null, values);
    }

    private void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
        if ("mms-sms".equals(uri.getAuthority())) {
            for (String changed : Arrays.asList("content://sms", "content://mms")) {
                getContext().getContentResolver().notifyChange(Uri.parse(changed), null);
            }
        }
    }
}
