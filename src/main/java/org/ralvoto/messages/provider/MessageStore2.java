/*
 * Pairs one SQLite database, opened once through DatabaseHelperFactory, with the app's
 * ContentResolver to read and change message data. Rows in sms are changed through
 * SmsProvider.smsUri via the resolver. The emessage_data, threads and emessage_no_user_numbers
 * tables are queried or changed directly on the database. The thread update, insert, delete and
 * mark-failed writes then notify MmsSmsUris.mmsSmsUri so observers refresh. One lazily built
 * static instance is shared by every caller.
 */
package org.ralvoto.messages.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public final class MessageStore2 {
  private final Context context;

  private final SQLiteOpenHelper helper;

  private final SQLiteDatabase database;

  /**
   * Built on the first getInstance call; the Context passed then is kept for the instance's whole
   * life.
   */
  private static MessageStore2 instance;

  private MessageStore2(Context context) {
    this.context = context;
    this.helper = DatabaseHelperFactory.getHelper(this.context);
    this.database = helper.getReadableDatabase();
  }

  /**
   * Returns the cached instance; the context argument only matters on the very first call.
   */
  public static MessageStore2 getInstance(Context context) {
    MessageStore2 store;
    if (MessageStore2.instance != null) {
      store = MessageStore2.instance;
    } else {
      MessageStore2.instance = new MessageStore2(context);

      store = MessageStore2.instance;
    }

    return store;
  }

  /**
   * Returns the fp value of the first emessage_data row whose sms_id equals id, or null when no
   * row matches or the query throws.
   */
  public final String getFingerprint(long id) {
    String result = null;
    Cursor cursor = null;
    try {
      cursor = database.query("emessage_data",
              new String[] { "fp" }, " sms_id = " + id,
              null, null, null, null);
      if (cursor.moveToFirst()) {
        result = cursor.getString(cursor.getColumnIndex("fp"));
      }
      return result;
    } catch (Exception e) {
        e.printStackTrace();

        result = null;
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }

    return result;
  }

  /**
   * The _id inside values picks the row to update and is also written back as a column value, so
   * values must carry it.
   */
  public final void updateThread(ContentValues values) {
    try {
      database.update("threads", values, "_id = ? ",
              new String[] { values.getAsString("_id") });

      context.getContentResolver().notifyChange(
              MmsSmsUris.mmsSmsUri, null);
    } catch (Exception e) {
        e.printStackTrace();
    }
  }

  /**
   * Update-then-insert: it refreshes date to now on an existing row, and inserts only when the
   * update touched zero rows, so a number is stored once however often it is added.
   */
  public final void addNoUserNumber(String number) {
    ContentValues cv = new ContentValues();
    cv.put("number", number);
    cv.put("date", Long.valueOf(System.currentTimeMillis()));
    int update = database.update("emessage_no_user_numbers",
            cv, "number =? ", new String[] { number });
    if (update == 0) {
      database.insert("emessage_no_user_numbers", null, cv);
    }
  }

  /**
   * True if any sms row has type other than 3 and emessage_type 0, or any pdu row has msg_box
   * other than 3; false on no rows or SQLiteException.
   */
  public final boolean hasMessages() {
    Cursor cursor = null;
    try {
      cursor = database.rawQuery("select _id  from sms where type !=3 and emessage_type =  0 union all  select _id from pdu where  msg_box !=3", null);
      if (cursor.moveToFirst()) {
        return true;
      }
    } catch (SQLiteException e) {
        e.printStackTrace();
    } finally {
        if (cursor != null) {
            cursor.close();
        }
    }
    return false;
  }

  /**
   * The emessage_data row is removed whatever the provider delete returned, and the boolean
   * reflects only the provider's deleted-row count.
   */
  public final boolean deleteMessage(int id) {
    boolean flag = false;
    int result = 0;
    try {
          result = context.getContentResolver().delete(SmsProvider.smsUri,
                "_id = " + id, null);
          database.delete("emessage_data",
                " sms_id = " + id, null);

          context.getContentResolver().notifyChange(
                MmsSmsUris.mmsSmsUri, null);
        } catch (Exception e) {
          e.printStackTrace();
        }

    if (result > 0) {
      flag = true;
    } else {
      flag = false;
    }

    return flag;
  }

  /**
   * Returns the Uri the provider gives for the new row, or null if the insert throws.
   */
  public final Uri insertMessage(ContentValues contentValues) {
    Uri uri = null;
    try {
        uri = context.getContentResolver().insert(SmsProvider.smsUri,
                contentValues);
        context.getContentResolver().notifyChange(
                MmsSmsUris.mmsSmsUri, null);
    } catch (Exception e) {
        e.printStackTrace();
    }

    return uri;
  }

  /**
   * Sets type to 5 on the sms row with this id; unlike the other resolver writes here, exceptions
   * are not caught.
   */
  public final void markAsFailed(int id) {
    ContentValues values = new ContentValues();
    values.put("type", Integer.valueOf(5));

    context.getContentResolver().update(
            SmsProvider.smsUri, values, "_id = ?",
            new String[] { String.valueOf(id) });
    context.getContentResolver().notifyChange(MmsSmsUris.mmsSmsUri,
            null);
  }

  /**
   * Any exception is swallowed, and a number with no row is a no-op.
   */
  public final void removeNoUserNumber(String probleam) {
    try {
      database.delete("emessage_no_user_numbers", "number =? ",
              new String[] { probleam });
    } catch (Exception e) {
    }
  }

  /**
   * Example: a date stored nine hours ago gives 32,400,000 ms, which exceeds 28,800,000, so the
   * row is deleted and false is returned; one stored two hours ago returns true.
   */
  public final boolean hasNumber(String number) {
    boolean flag = false;

    Cursor cursor = database.rawQuery("select date from emessage_no_user_numbers where number = ?",
            new String[] { number });
    if (cursor.moveToFirst()) {
      // entries older than eight hours are dropped
      if (System.currentTimeMillis() - cursor.getLong(0) > 28800000L) {
        database.delete("emessage_no_user_numbers", "number =? ",
                new String[] { number });
      } else {
        flag = true;
      }
    }
    cursor.close();

    return flag;
  }
}
