package org.ralvoto.messages.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The one helper of the local messages.db. sms mirrors the phone's SMS (sms_id is the phone's _id)
 * and holds the e-messages; pdu and addr mirror the phone's MMS under the phone's ids. Triggers keep
 * each threads row (date, snippet, message_count, read) in step with its messages and drop a
 * thread whose last message is deleted.
 */
public final class DatabaseHelperFactory extends SQLiteOpenHelper {
  private static DatabaseHelperFactory instance;

  /**
   * The messages of thread $T that the list counts, newest date in milliseconds (pdu dates are in
   * seconds).
   */
  private static final String THREAD_MESSAGES = "(SELECT date AS d, body AS s FROM sms WHERE thread_id = $T AND type != 3"
          + " UNION ALL SELECT date * 1000, sub FROM pdu WHERE thread_id = $T AND msg_box != 3)";

  /**
   * 更新会话的日期, 摘要, 数量和已读状态
   */
  static final String UPDATE_THREAD = "UPDATE threads SET date = IFNULL((SELECT MAX(d) FROM " + THREAD_MESSAGES
          + "), date), snippet = (SELECT s FROM " + THREAD_MESSAGES + " ORDER BY d DESC LIMIT 1),"
          + " message_count = (SELECT COUNT(*) FROM " + THREAD_MESSAGES + "),"
          + " read = NOT EXISTS (SELECT 1 FROM sms WHERE thread_id = $T AND read = 0 AND type = 1"
          + " UNION ALL SELECT 1 FROM pdu WHERE thread_id = $T AND read = 0 AND msg_box = 1)";

  private static final String DELETE_EMPTY_THREAD = "DELETE FROM threads WHERE _id = $T"
          + " AND NOT EXISTS (SELECT 1 FROM sms WHERE thread_id = $T) AND NOT EXISTS (SELECT 1 FROM pdu WHERE thread_id = $T);";

  private DatabaseHelperFactory(Context context) {
    super(context, "messages.db", null, 1);
  }

  /**
   * Every caller gets the same helper, built with the application context on the first call.
   */
  public static synchronized DatabaseHelperFactory getHelper(Context context) {
    if (instance == null) {
      instance = new DatabaseHelperFactory(context.getApplicationContext());
    }
    return instance;
  }

  @Override
  public final void onCreate(SQLiteDatabase db) {
    db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, sms_id INTEGER, thread_id INTEGER,"
            + " address TEXT, person INTEGER, date INTEGER, protocol INTEGER, read INTEGER DEFAULT 0,"
            + " status INTEGER DEFAULT -1, type INTEGER, reply_path_present INTEGER, subject TEXT, body TEXT,"
            + " service_center TEXT, locked INTEGER DEFAULT 0, error_code INTEGER DEFAULT 0, seen INTEGER DEFAULT 0,"
            + " emessage_type INTEGER DEFAULT 0, emessage_id TEXT, emessage_address TEXT,"
            + " emessage_status INTEGER DEFAULT 0, emessage_date INTEGER DEFAULT 0)");
    db.execSQL("CREATE TABLE pdu (_id INTEGER PRIMARY KEY, thread_id INTEGER, date INTEGER, msg_box INTEGER,"
            + " read INTEGER DEFAULT 0, m_id TEXT, sub TEXT, sub_cs INTEGER, ct_t TEXT, ct_l TEXT, exp INTEGER,"
            + " m_cls TEXT, m_type INTEGER, v INTEGER, m_size INTEGER, pri INTEGER, rr INTEGER, rpt_a INTEGER,"
            + " resp_st INTEGER, st INTEGER, tr_id TEXT, retr_st INTEGER, retr_txt TEXT, retr_txt_cs INTEGER,"
            + " read_status INTEGER, ct_cls INTEGER, resp_txt TEXT, d_tm INTEGER, d_rpt INTEGER,"
            + " locked INTEGER DEFAULT 0, seen INTEGER DEFAULT 0)");
    db.execSQL("CREATE TABLE addr (_id INTEGER PRIMARY KEY, msg_id INTEGER, contact_id INTEGER, address TEXT,"
            + " type INTEGER, charset INTEGER)");
    db.execSQL("CREATE TABLE words (_id INTEGER PRIMARY KEY, index_text TEXT, source_id INTEGER, table_to_use INTEGER)");
    db.execSQL("CREATE TABLE canonical_addresses (_id INTEGER PRIMARY KEY AUTOINCREMENT, address TEXT)");
    // 列的顺序与系统的会话列表相同: recipient_ids 在第 3 列
    db.execSQL("CREATE TABLE threads (_id INTEGER PRIMARY KEY AUTOINCREMENT, date INTEGER DEFAULT 0,"
            + " message_count INTEGER DEFAULT 0, recipient_ids TEXT, snippet TEXT, snippet_cs INTEGER DEFAULT 0,"
            + " read INTEGER DEFAULT 1, error INTEGER DEFAULT 0, has_attachment INTEGER DEFAULT 0,"
            + " is_favorite INTEGER DEFAULT 0, type INTEGER DEFAULT 0)");
    db.execSQL("CREATE TABLE emessage_data (_id INTEGER PRIMARY KEY AUTOINCREMENT, sms_id INTEGER, ct TEXT, fp TEXT,"
            + " size INTEGER)");
    db.execSQL("CREATE TABLE emessage_no_user_numbers (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, date INTEGER)");
    // UserUtils 按位置读取: _id, j_id, ralvoto_id, client_id, phone, name, update_time, recent_contact_time
    db.execSQL("CREATE TABLE user (_id INTEGER PRIMARY KEY AUTOINCREMENT, j_id TEXT, ralvoto_id TEXT, client_id TEXT,"
            + " phone TEXT, name TEXT, update_time INTEGER, recent_contact_time INTEGER DEFAULT 0)");
    for (String table : new String[] {"sms", "pdu"}) {
      String columns = "sms".equals(table) ? "date, body, type, read, thread_id" : "date, sub, msg_box, read, thread_id";
      db.execSQL("CREATE TRIGGER " + table + "_insert AFTER INSERT ON " + table + " BEGIN "
              + UPDATE_THREAD.replace("$T", "new.thread_id") + " WHERE _id = new.thread_id; END");
      db.execSQL("CREATE TRIGGER " + table + "_update AFTER UPDATE OF " + columns + " ON " + table + " BEGIN "
              + UPDATE_THREAD.replace("$T", "new.thread_id") + " WHERE _id = new.thread_id; "
              + UPDATE_THREAD.replace("$T", "old.thread_id") + " WHERE _id = old.thread_id; END");
      db.execSQL("CREATE TRIGGER " + table + "_delete AFTER DELETE ON " + table + " BEGIN "
              + UPDATE_THREAD.replace("$T", "old.thread_id") + " WHERE _id = old.thread_id; "
              + DELETE_EMPTY_THREAD.replace("$T", "old.thread_id") + " END");
    }
    db.execSQL("CREATE TRIGGER pdu_addr_delete AFTER DELETE ON pdu BEGIN DELETE FROM addr WHERE msg_id = old._id; END");
    db.execSQL("CREATE TRIGGER sms_words_delete AFTER DELETE ON sms BEGIN"
            + " DELETE FROM words WHERE source_id = old._id AND table_to_use = 1; END");
  }

  @Override
  public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
  }
}
