package org.ralvoto.messages.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * The "me" card: its base row (name, photo) in messages and its detail rows in messages_address,
 * over MessagesDatabaseHelper.
 */
public final class MessagesProvider extends ContentProvider {
  private static final String AUTHORITY = "org.ralvoto.messages.provider.me7pro";

  public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/messages");

  public static final Uri DATA_URI = Uri.parse("content://" + AUTHORITY + "/messages_address");

  private MessagesDatabaseHelper helper;

  @Override
  public boolean onCreate() {
    helper = new MessagesDatabaseHelper(getContext(), "me.db");
    // the detail rows carry the contacts data columns up to data15, which the helper's table lacks
    SQLiteDatabase db = helper.getWritableDatabase();
    Cursor cursor = db.query("messages_address", null, null, null, null, null, null, "0");
    if (cursor.getColumnIndex("data15") < 0) {
      db.execSQL("ALTER TABLE messages_address ADD COLUMN data15 TEXT");
    }
    cursor.close();
    return true;
  }

  /**
   * The single path segment names the table.
   */
  private static String table(Uri uri) {
    String table = uri.getPathSegments().get(0);
    if (!"messages".equals(table) && !"messages_address".equals(table)) {
      throw new IllegalArgumentException("Unknown URI " + uri);
    }
    return table;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    Cursor cursor = helper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs, null, null,
            sortOrder);
    cursor.setNotificationUri(getContext().getContentResolver(), uri);
    return cursor;
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    long id = helper.getWritableDatabase().insert(table(uri), null, values);
    if (id < 0) {
      return null;
    }
    getContext().getContentResolver().notifyChange(uri, null);
    return ContentUris.withAppendedId(uri, id);
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    int count = helper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
    getContext().getContentResolver().notifyChange(uri, null);
    return count;
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    int count = helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
    getContext().getContentResolver().notifyChange(uri, null);
    return count;
  }

  @Override
  public String getType(Uri uri) {
    return null;
  }
}
