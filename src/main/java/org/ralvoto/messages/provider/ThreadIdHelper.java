package org.ralvoto.messages.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 本地会话id: 按收件人地址查找或创建本地 threads 行
 */
public final class ThreadIdHelper {
  private ThreadIdHelper() {
  }

  public static long getThreadId(Context context, String address) {
    Set<String> addresses = new HashSet<String>();
    addresses.add(address);
    return getThreadId(context, addresses);
  }

  /**
   * Each address gets a canonical_addresses row; the thread is the one whose recipient_ids are
   * those ids, ascending and separated by spaces, and is created when there is none.
   */
  public static synchronized long getThreadId(Context context, Set<String> addresses) {
    SQLiteDatabase db = DatabaseHelperFactory.getHelper(context).getWritableDatabase();
    List<Long> ids = new ArrayList<Long>();
    for (String address : addresses) {
      Cursor cursor = db.query("canonical_addresses", new String[] {"_id"}, "address = ?",
              new String[] {address}, null, null, null);
      try {
        if (cursor.moveToFirst()) {
          ids.add(cursor.getLong(0));
        } else {
          ContentValues values = new ContentValues();
          values.put("address", address);
          ids.add(db.insert("canonical_addresses", null, values));
        }
      } finally {
        cursor.close();
      }
    }
    Collections.sort(ids);
    String recipientIds = TextUtils.join(" ", ids);

    Cursor cursor = db.query("threads", new String[] {"_id"}, "recipient_ids = ?",
            new String[] {recipientIds}, null, null, null);
    try {
      if (cursor.moveToFirst()) {
        return cursor.getLong(0);
      }
    } finally {
      cursor.close();
    }
    ContentValues values = new ContentValues();
    values.put("date", System.currentTimeMillis());
    values.put("recipient_ids", recipientIds);
    // 多个收件人为群发会话
    values.put("type", ids.size() > 1 ? 1 : 0);
    return db.insert("threads", null, values);
  }
}
