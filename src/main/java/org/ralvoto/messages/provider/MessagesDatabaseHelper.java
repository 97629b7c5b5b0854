/*
 * Opens a SQLite database under a caller-chosen name at schema version 1. On first creation it
 * builds two tables. The messages table has an autoincrement id, a name and a photo blob. The
 * messages_address table has a message_id, type, mimetype and fourteen generic text data columns.
 */
package org.ralvoto.messages.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class MessagesDatabaseHelper extends SQLiteOpenHelper {
  private int version = 1;
  
  private final Context context;

  public MessagesDatabaseHelper(Context ctx, String dbName) { 
    super(ctx, dbName, null, 1); 

    context = ctx;
    version = 1;
  }
  
  @Override
  public final void onCreate(SQLiteDatabase database) {
	  // IF NOT EXISTS lets these statements run against a database where the tables already exist
	  // without failing.
	  database.execSQL("CREATE TABLE IF NOT EXISTS messages (_id INTEGER PRIMARY KEY autoincrement, name TEXT, photo BLOB);");
	  database.execSQL("CREATE TABLE IF NOT EXISTS " + "messages_address" + " (_id INTEGER PRIMARY KEY, message_id" +
	      " TEXT, type TEXT, mimetype TEXT, data1 TEXT, data2 TEXT, data3 TEXT, data4 TEXT, data5 TEXT, data6 TEXT, data7 TEXT, data8 TEXT, data9 TEXT, data10 TEXT, data11 TEXT, data12 TEXT, data13 TEXT, data14 TEXT);");
  }
  
  @Override
  public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	  
  }
}
