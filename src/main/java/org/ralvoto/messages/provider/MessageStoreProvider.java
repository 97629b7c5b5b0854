package org.ralvoto.messages.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 本地消息库的内容提供者: sms7pro, mms7pro, mms-sms7pro 和 ralvoto7pro
 * <p>
 * Deleting one message or one thread also deletes the phone's copy through MessageStore; deleting
 * by the root URIs touches the local rows only (the store's own cleanup goes that way).
 */
public final class MessageStoreProvider extends ContentProvider {
  private static final String SMS_AUTHORITY = "org.ralvoto.messages.provider.sms7pro";
  private static final String MMS_AUTHORITY = "org.ralvoto.messages.provider.mms7pro";
  private static final String MMS_SMS_AUTHORITY = "org.ralvoto.messages.provider.mms-sms7pro";

  private static final int SMS = 1, SMS_ID = 2, SMS_INBOX = 3, EMESSAGE = 4, MMS = 5, MMS_ID = 6, MMS_ADDR = 7,
          MMS_INBOX = 8, CONVERSATIONS = 9, CONVERSATION = 10, OBSOLETE = 11, BY_PHONE = 12, UNDELIVERED = 13,
          DRAFT = 14, LOCKED = 15, LOCKED_THREAD = 16, INIT = 17, SEARCH = 18, CANONICAL_ADDRESSES = 19,
          CANONICAL_ADDRESS = 20, USER = 21;

  private static final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

  static {
    matcher.addURI(SMS_AUTHORITY, null, SMS);
    matcher.addURI(SMS_AUTHORITY, "#", SMS_ID);
    matcher.addURI(SMS_AUTHORITY, "inbox", SMS_INBOX);
    matcher.addURI(SMS_AUTHORITY, "emessage", EMESSAGE);
    matcher.addURI(SMS_AUTHORITY, "conversations", CONVERSATIONS);
    matcher.addURI(SMS_AUTHORITY, "conversations/#", CONVERSATION);
    matcher.addURI(MMS_AUTHORITY, null, MMS);
    matcher.addURI(MMS_AUTHORITY, "#", MMS_ID);
    matcher.addURI(MMS_AUTHORITY, "#/addr", MMS_ADDR);
    matcher.addURI(MMS_AUTHORITY, "inbox", MMS_INBOX);
    matcher.addURI(MMS_SMS_AUTHORITY, "conversations", CONVERSATIONS);
    matcher.addURI(MMS_SMS_AUTHORITY, "conversations/#", CONVERSATION);
    matcher.addURI(MMS_SMS_AUTHORITY, "conversations/obsolete", OBSOLETE);
    matcher.addURI(MMS_SMS_AUTHORITY, "messages/byphone/*", BY_PHONE);
    matcher.addURI(MMS_SMS_AUTHORITY, "undelivered", UNDELIVERED);
    matcher.addURI(MMS_SMS_AUTHORITY, "draft", DRAFT);
    matcher.addURI(MMS_SMS_AUTHORITY, "locked", LOCKED);
    matcher.addURI(MMS_SMS_AUTHORITY, "locked/#", LOCKED_THREAD);
    matcher.addURI(MMS_SMS_AUTHORITY, "init", INIT);
    matcher.addURI(MMS_SMS_AUTHORITY, "search", SEARCH);
    matcher.addURI(MMS_SMS_AUTHORITY, "canonical-addresses", CANONICAL_ADDRESSES);
    matcher.addURI(MMS_SMS_AUTHORITY, "canonical-address/#", CANONICAL_ADDRESS);
    matcher.addURI("org.ralvoto.messages.provider.ralvoto7pro", "user", USER);
  }

  /**
   * 短信和彩信合在一起, 列与会话界面的 MessageListAdapter.PROJECTION 相同; 彩信的 date 换算为毫秒
   */
  private static final String MESSAGES = "(SELECT 'sms' AS transport_type, _id, thread_id, address, body, date, read,"
          + " type, status, locked, error_code, NULL AS sub, NULL AS sub_cs, NULL AS m_type, NULL AS msg_box,"
          + " NULL AS d_rpt, NULL AS rr, 0 AS err_type, emessage_type, subject, emessage_status, emessage_id,"
          + " emessage_address, emessage_date, seen FROM sms"
          + " UNION ALL SELECT 'mms', _id, thread_id, NULL, NULL, date * 1000, read, NULL, NULL, locked, 0, sub,"
          + " sub_cs, m_type, msg_box, d_rpt, rr, 0, 0, NULL, 0, NULL, NULL, 0, seen FROM pdu)";

  private DatabaseHelperFactory helper;

  @Override
  public boolean onCreate() {
    helper = DatabaseHelperFactory.getHelper(getContext());
    return true;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    int match = matcher.match(uri);
    List<String> args = new ArrayList<String>();
    SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
    qb.setTables(table(match, uri));
    String where = where(match, uri, args);
    if (where != null) {
      qb.appendWhere(where);
    }
    if (sortOrder == null && match == CONVERSATIONS) {
      sortOrder = "date DESC";
    } else if (sortOrder == null && match == CONVERSATION) {
      sortOrder = "date";
    }
    Cursor cursor = qb.query(helper.getReadableDatabase(), projection, selection, args(args, selectionArgs), null,
            null, sortOrder);
    cursor.setNotificationUri(getContext().getContentResolver(), match == USER ? uri : MmsSmsUris.mmsSmsUri);
    return cursor;
  }

  @Override
  public Uri insert(Uri uri, ContentValues initialValues) {
    int match = matcher.match(uri);
    SQLiteDatabase db = helper.getWritableDatabase();
    if (match == INIT) {
      // 重新计算所有会话
      db.execSQL(DatabaseHelperFactory.UPDATE_THREAD.replace("$T", "threads._id"));
      return null;
    }
    ContentValues values = new ContentValues(initialValues);
    if (match == SMS && values.getAsLong("thread_id") == null) {
      values.put("thread_id", ThreadIdHelper.getThreadId(getContext(), values.getAsString("address")));
    }
    long id = db.insert(table(match, uri), null, values);
    if (id < 0) {
      return null;
    }
    notifyChange(uri);
    return ContentUris.withAppendedId(uri, id);
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    int match = matcher.match(uri);
    SQLiteDatabase db = helper.getWritableDatabase();
    List<String> args = new ArrayList<String>();
    String where = concat(where(match, uri, args), selection);
    String[] whereArgs = args(args, selectionArgs);
    int count;
    if (match == CONVERSATION) {
      count = db.update("sms", values, where, whereArgs) + db.update("pdu", values, where, whereArgs);
      if (values.containsKey("read") && count > 0) {
        MessageStore.getInstance(getContext()).markThreadRead(uri);
      }
    } else {
      count = db.update(table(match, uri), values, where, whereArgs);
    }
    if (count > 0) {
      notifyChange(uri);
    }
    return count;
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    int match = matcher.match(uri);
    SQLiteDatabase db = helper.getWritableDatabase();
    List<String> args = new ArrayList<String>();
    String where = concat(where(match, uri, args), selection);
    String[] whereArgs = args(args, selectionArgs);
    int count;
    if (match == SMS_ID || match == MMS_ID) {
      String table = match == SMS_ID ? "sms" : "pdu";
      Cursor cursor = db.query(table, new String[] {"_id"}, where, whereArgs, null, null, null);
      boolean found = cursor.moveToFirst();
      cursor.close();
      if (!found) {
        return 0;
      }
      // 先删除系统中的那一条
      if (match == SMS_ID) {
        MessageStore.getInstance(getContext()).deleteMessage(ContentUris.parseId(uri));
      } else {
        getContext().getContentResolver().delete(ContentUris.withAppendedId(ContactsProviderHelper.uri,
                ContentUris.parseId(uri)), null, null);
      }
      count = db.delete(table, where, whereArgs);
    } else if (match == CONVERSATION || match == CONVERSATIONS) {
      if (match == CONVERSATION) {
        MessageStore.getInstance(getContext()).deleteThread(ContentUris.parseId(uri), selection);
      } else {
        MessageStore.getInstance(getContext()).deleteAll(selection);
      }
      count = db.delete("sms", where, whereArgs) + db.delete("pdu", where, whereArgs);
    } else if (match == OBSOLETE) {
      count = db.delete("threads", "_id NOT IN (SELECT thread_id FROM sms UNION SELECT thread_id FROM pdu)", null);
    } else {
      count = db.delete(table(match, uri), where, whereArgs);
    }
    notifyChange(uri);
    return count;
  }

  @Override
  public String getType(Uri uri) {
    return null;
  }

  private static String table(int match, Uri uri) {
    switch (match) {
      case SMS: case SMS_ID: case SMS_INBOX:
        return "sms";
      case EMESSAGE:
        return "emessage_data";
      case MMS: case MMS_ID: case MMS_INBOX:
        return "pdu";
      case MMS_ADDR:
        return "addr";
      case CONVERSATIONS:
        return "threads";
      case CONVERSATION: case BY_PHONE: case UNDELIVERED: case DRAFT: case LOCKED: case LOCKED_THREAD: case SEARCH:
        return MESSAGES;
      case CANONICAL_ADDRESSES: case CANONICAL_ADDRESS:
        return "canonical_addresses";
      case USER:
        return "user";
      default:
        throw new IllegalArgumentException("Unknown URI " + uri);
    }
  }

  /**
   * The condition the URI itself sets, its values added to args.
   */
  private static String where(int match, Uri uri, List<String> args) {
    switch (match) {
      case SMS_ID: case MMS_ID: case CANONICAL_ADDRESS:
        args.add(uri.getLastPathSegment());
        return "_id = ?";
      case MMS_ADDR:
        args.add(uri.getPathSegments().get(0));
        return "msg_id = ?";
      case SMS_INBOX:
        return "type = 1";
      case MMS_INBOX:
        return "msg_box = 1";
      case CONVERSATION:
        args.add(uri.getLastPathSegment());
        return "thread_id = CAST(? AS INTEGER)";
      case BY_PHONE:
        args.add(uri.getLastPathSegment());
        return "address = ?";
      case UNDELIVERED:
        return "(type IN (4, 5, 6) OR msg_box = 4)";
      case DRAFT:
        return "(type = 3 OR msg_box = 3)";
      case LOCKED:
        return "locked = 1";
      case LOCKED_THREAD:
        args.add(uri.getLastPathSegment());
        return "locked = 1 AND thread_id = CAST(? AS INTEGER)";
      case SEARCH:
        args.add("%" + uri.getQueryParameter("pattern") + "%");
        return "body LIKE ?";
      default:
        return null;
    }
  }

  private static String concat(String a, String b) {
    if (TextUtils.isEmpty(a)) {
      return b;
    }
    return TextUtils.isEmpty(b) ? a : a + " AND (" + b + ")";
  }

  private static String[] args(List<String> args, String[] selectionArgs) {
    if (selectionArgs != null) {
      args.addAll(Arrays.asList(selectionArgs));
    }
    return args.toArray(new String[args.size()]);
  }

  private void notifyChange(Uri uri) {
    getContext().getContentResolver().notifyChange(uri, null);
    getContext().getContentResolver().notifyChange(MmsSmsUris.mmsSmsUri, null);
  }
}
