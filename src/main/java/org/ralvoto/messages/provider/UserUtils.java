/*
 * Reads and writes user rows through the ContentResolver at UserColumns.emessageUri, converting
 * between cursor or ContentValues form and UserInfo. The jid, client id, ralvoto_id and phone
 * lookups all query with a null projection, fill a new UserInfo from the first row by column
 * position, and log it. They return null when nothing matches or SQLiteException is thrown.
 * isEmessageUser only checks whether any row matches. insertUser and updateUser build their values
 * the same way and let exceptions propagate.
 */
package org.ralvoto.messages.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.util.Log;

public final class UserUtils {
  /**
   * update_time is always the current time, not the UserInfo's own value; _id comes from the
   * UserInfo, so insert uses the caller's id and update writes it back.
   */
  private static ContentValues toContentValues(UserInfo userInfo) {
    ContentValues values = new ContentValues();
    values.put("_id", userInfo.getInfoId());
    values.put("j_id", userInfo.getJid());
    values.put("ralvoto_id", userInfo.getEid());
    values.put("client_id", userInfo.getCid());
    values.put("phone", userInfo.getPhone());
    values.put("name", userInfo.getName());
    values.put("update_time", Long.valueOf(System.currentTimeMillis()));
    values.put("recent_contact_time", userInfo.getRecentContactTime());

    return values;
  }

  public static UserInfo getUserByJid(Context context, String jid) {
    logCall("getUserDataByJid", "jid=" + jid);
    UserInfo user = null;
    Cursor cursor = null;
    try {
      ContentResolver cr = context.getContentResolver();
      // Appending an empty string turns a null jid into the literal text null, so a null argument
      // is matched as that text instead of failing.
      cursor = cr.query(UserColumns.emessageUri, null, "j_id = ? ", new String[] { jid +""}, null);
      // A null cursor is treated the same as an empty result, giving null.
      if(cursor != null && cursor.moveToFirst()) {
        user = new UserInfo();
        user = fillUserFromCursor(cursor, user);
        logCall("getUserDataByJid", "user=" + user.toString());
      } else {
        user = null;
      }
    } catch (SQLiteException e) {
      Log.d("SQLiteException in getUserData", e.getMessage());
    } finally {
      if (cursor != null) {
    	 cursor.close();
      }
    }
    return user;
  }

  /**
   * Reads by position, so it depends on a null projection and on columns 0 to 7 being _id, j_id,
   * ralvoto_id, client_id, phone, name, update_time, recent_contact_time in that order. A reordered
   * table fills the wrong fields without error.
   */
  private static UserInfo fillUserFromCursor(Cursor cursor, UserInfo userInfo) {
    userInfo.setInfoId(Integer.valueOf(cursor.getInt(0)));
    userInfo.setJid(cursor.getString(1));
    userInfo.setEid(cursor.getString(2));
    userInfo.setCid(cursor.getString(3));
    userInfo.setPhone(cursor.getString(4));
    userInfo.setName(cursor.getString(5));
    userInfo.setUpdateTime(Long.valueOf(cursor.getLong(6)));
    userInfo.setRecentContactTime(Long.valueOf(cursor.getLong(7)));
    return userInfo;
  }

  /**
   * Exceptions are not caught here, and the Uri returned by insert is discarded.
   */
  public static void insertUser(Context context, UserInfo userInfo)  {
    logCall("insertUserData", "user=" + userInfo.toString());
    ContentResolver cr = context.getContentResolver();
    ContentValues values = toContentValues(userInfo);
    cr.insert(UserColumns.emessageUri, values);
  }

  /**
   * Every log line uses the tag user and the prefix RalvotoUserUtils. followed by the function
   * label.
   */
  private static void logCall(String function, String msg) {
    Log.d("user", "RalvotoUserUtils." + function + "() -------:" + msg);
  }

  public static UserInfo getUserByClientId(Context context, String cid)  {
    // The label repeats getUserDataByJid, so the cid= text is what tells these log lines apart
    // from the jid lookup.
    logCall("getUserDataByJid", "cid=" + cid);
    UserInfo user = null;
    Cursor cursor = null;
    try {
      ContentResolver cr = context.getContentResolver();
      // As with the jid lookup, a null cid becomes the literal text null.
      cursor = cr.query(UserColumns.emessageUri, null, "client_id = ? ",
    		  new String[]{ cid +""}, null);
      if (cursor != null && cursor.moveToFirst()) {
        user = new UserInfo();
        user = fillUserFromCursor(cursor, user);
        logCall("getUserDataByJid", "user=" + user.toString());
      } else {
        user = null;
      }
    } catch (SQLiteException e) {
      Log.d("SQLiteException in getUserData", e.getMessage());
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }

    return user;
  }

  /**
   * The row is chosen by getInfoId() turned into text; a null id becomes null text, and the
   * updated-row count is ignored.
   */
  public static void updateUser(Context context, UserInfo userInfo)  {
    logCall("updateUserData", "user=" + userInfo.toString());
    ContentResolver resolvere = context.getContentResolver();
    ContentValues contentValues = toContentValues(userInfo);
    resolvere.update(UserColumns.emessageUri, contentValues, "_id = ? " ,
    		new String[] { userInfo.getInfoId() +""});
  }

  /**
   * When several rows share an ralvoto_id, only the one with the latest recent_contact_time is
   * returned. Returns null when there is no match or on SQLiteException.
   */
  public static UserInfo findByEid(Context context, String eid)  {
    logCall("getUserDataByEid", "eid=" + eid);
    UserInfo user = null;
    Cursor cursor = null;
    try {
      ContentResolver cr = context.getContentResolver();
      cursor = cr.query(UserColumns.emessageUri, null, "ralvoto_id = ? ", new String[] { eid +"" },
    		  "recent_contact_time desc limit 1");
      // On a fresh cursor at position -1, moveToNext lands on the first row, just as moveToFirst
      // would.
      if (cursor != null && cursor.moveToNext()) {
        user = new UserInfo();
        user = fillUserFromCursor(cursor, user);
        logCall("getUserDataByJid", "user=" + user.toString());
      } else {
        user = null;
      }
    } catch (SQLiteException e) {
      Log.d("SQLiteException in getUserData", e.getMessage());
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }

    return user;
  }

  /**
   * True when at least one row's phone equals the argument exactly; the sort order has no effect
   * on the result, and nothing is logged.
   */
  public static boolean isEmessageUser(Context context, String phone) {
    boolean flag = false;
    Cursor cursor = null;
    try {
      ContentResolver cr = context.getContentResolver();
      cursor = cr.query(UserColumns.emessageUri, null, "phone = ? ", new String[]{phone}, "recent_contact_time desc");
      if (cursor != null && cursor.getCount() > 0) {
        flag = true;
      }
    } catch (SQLiteException e) {
        Log.d("SQLiteException in getUserData", e.getMessage());
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return flag;
  }

  /**
   * With several rows for one phone, the descending sort plus moveToFirst picks the newest: rows
   * with recent_contact_time 100 and 200 yield the 200 row.
   */
  public static UserInfo findByNumber(Context context, String phone)  {
    logCall("getUserDataByNumber", "number=" + phone);
    UserInfo user = null;
    Cursor cursor = null;
    try {
      ContentResolver cr = context.getContentResolver();

      cursor = cr.query(UserColumns.emessageUri, null, "phone = ? ", new String[] { phone }, "recent_contact_time desc");

      if (cursor != null && cursor.moveToFirst()) {
        user = new UserInfo();
        user = fillUserFromCursor(cursor, user);
        logCall("getUserDataByNumber", "user=" + user.toString());
      } else {
        user = null;
      }
    } catch (SQLiteException e) {
      Log.d("SQLiteException in getUserData", e.getMessage());
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }

    return user;
  }
}
