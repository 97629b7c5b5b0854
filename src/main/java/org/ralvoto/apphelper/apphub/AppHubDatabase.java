/*
 * Stores the app hub's app list in one SQLite table with one row per package, shared as a single
 * instance. saveEntries merges fetched entries: it stamps every saved row with one timestamp, then
 * deletes each row not stamped in that run and evicts its icon. Download events update the status,
 * process and total_bytes columns of the row whose save_name matches the file path the downloader
 * reports. Writers synchronize on the instance, and saveEntries and DownloadMessageHandler tell
 * observers of contentUri through notifyChanged.
 */
package org.ralvoto.apphelper.apphub;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.List;

public final class AppHubDatabase extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "app.db";
    /**
     * Any version change drops and recreates the table, see onUpgrade.
     */
    private static final int DATABASE_VERSION = 2;

    /**
     * Observers registered on this URI are told of changes by notifyChanged.
     */
    public static final Uri contentUri =
        Uri.parse("content://org.ralvoto.apphelper/apphub");

    private Context context = null;
    private static AppHubDatabase instance = null;
    private AppHubDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    public static synchronized AppHubDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new AppHubDatabase(context.getApplicationContext());
        }

        return instance;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    private static void createTable(SQLiteDatabase db) {
        // pack_name is unique, so saveEntries can update by package and insert only when nothing
        // matched, and save_name holds the local APK path that download messages are matched on.
        db.execSQL("" +
                "CREATE TABLE apphub (" +
                "_id INTEGER PRIMARY KEY," +
                "app_update_type text," +
                "pack_name text unique," +
                "name text," +
                "short_desc text," +
                "author text," +
                "icon_url text," +
                "eai_info text," +
                "ver_name text," +
                "valid_period text," +
                "apk_url text," +
                "ver_change text," +
                "updated_rate text," +
                "status integer," +
                "process integer," +
                "update_time long, " +
                "save_name  text," +
                "total_bytes  long" +
                ")");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Stored rows and download state are discarded on upgrade, and the next saveEntries call
        // inserts rows again.
        db.execSQL("DROP TABLE IF EXISTS apphub");
        createTable(db);
    }

    /**
     * Returns every column of every row in table order, and the caller owns the cursor and must
     * close it.
     */
    public final Cursor queryAll() {
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.query("apphub", null, null, null, null, null, null);
        return cursor;
    }

    /**
     * Sets status 10 for the package's row, which MyDownloadAppHubItem does before starting a
     * download, and a null name is ignored.
     */
    public final void setStatusByPackName(String packName) {
        if (packName != null) {
            synchronized (this) {
                SQLiteDatabase db = getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("status", 10);

                db.update("apphub", values, "pack_name = ?", new String[] {
                    packName
                });
            }
        }
    }

    /**
     * Matches on save_name, the path from AppDownloadManager.getApkPath, and a null name is
     * ignored.
     */
    public final void setStatusBySaveName(String saveName, int status) {
        if (saveName != null) {
            synchronized (this) {
                SQLiteDatabase db = getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("status", status);

                db.update("apphub", values, "save_name = ?", new String[] {
                    saveName
                });
            }
        }
    }

    /**
     * Writes status 2 together with the saved progress and size.
     */
    public final void setDownloadProgress(String saveName, int process, int totalBytes) {
        if (saveName != null) {
            synchronized (this) {
                SQLiteDatabase db = getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("status", 2);
                values.put("process", process);
                values.put("total_bytes", totalBytes);

                db.update("apphub", values, "save_name = ?", new String[] {
                    saveName
                });
            }
        }
    }

    /**
     * Entries must be AppUpdateInfo objects, as the cast in the loop requires.
     */
    public final void saveEntries(List entries) {
        synchronized (this) {
            SQLiteDatabase db = getWritableDatabase();
            String[] whereArgs = new String[1];

            // One timestamp for the whole batch, so any row not written in this batch is older and
            // is removed after the loop.
            long updatetime = System.currentTimeMillis();
            ContentValues values = new ContentValues();
            for (int i = 0; i < entries.size(); i++) {
                // drop the status fields put for a previous insert
                values.clear();

                //type
                AppUpdateInfo info = (AppUpdateInfo) entries.get(i);
                values.put("app_update_type", ((info).appUpdateType));

                //packname
                values.put("pack_name", ((info).packName));

                //appname
                values.put("name", ((info).name));

                //short desc
                values.put("short_desc", ((info).shortDesc));

                //author
                values.put("author", ((info).author));

                //iconUrl
                values.put("icon_url", ((info).iconUrl));

                //eai info
                values.put("eai_info", ((info).eaiInfo));

                //versionName
                values.put("ver_name", ((info).verName));

                //version Desc change
                values.put("ver_change", ((info).verChange));

                //updated rate
                values.put("updated_rate", ((info).updatedRate));

                //valid period
                values.put("valid_period", ((info).validPeriod));

                //apkUrl
                values.put("apk_url", ((info).apkUrl));

                //update Time
                values.put("update_time", updatetime);

                // save_name is derived from the APK URL, so it equals the path the downloader
                // reports back in its messages.
                values.put("save_name", AppDownloadManager
                        .getInstance(context).getApkPath(((info).apkUrl)));
                // Installed packages are skipped, so their rows keep an older update_time and are
                // deleted after the loop.
                if (AppDownloadManager.getInstance(context).isInstalled(((info).packName))){
                    continue;
                }
                whereArgs[0] = ((info).packName);
                // Updating first keeps an existing row's download status, and only a new package
                // gets status, process and total_bytes set to 0, e.g. a package already
                // mid-download keeps its progress while its text fields refresh.
                if (db.update("apphub", values, "pack_name=?", whereArgs) <= 0) {
                    values.put("status", 0);
                    values.put("process", 0);
                    values.put("total_bytes", 0);
                    db.insert("apphub", null, values);
                }
            }

            // The cutoff selects every row missing from this batch or skipped as installed.
            whereArgs[0] = Long.toString(updatetime);
            Cursor cursor = db.query("apphub", null, " update_time < ?",
                    whereArgs, null, null, null);
            // Icons of the rows about to be removed are evicted from the image cache, with column
            // 6 being icon_url.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                AppDownloadManager.getInstance(context).clearImageCache(cursor.getString(6));
                cursor.moveToNext();
            }
            cursor.close();
            // The delete uses the same cutoff as the query, so the evicted icons match the removed
            // rows.
            db.delete("apphub", "update_time < ?", whereArgs);

            // Notifies once, after the whole batch.
            notifyChanged();
        }
    }

    /**
     * A null observer means no observer of contentUri is left out of the notification.
     */
    public final void notifyChanged() {

        context.getContentResolver().notifyChange(contentUri, null);
    }

    /**
     * Unlike saveEntries, this does not call notifyChanged.
     */
    public final void deleteByPackName(String packName) {
        if (packName != null) {
            synchronized (this) {
                SQLiteDatabase db = getWritableDatabase();
                db.delete("apphub", "pack_name = ?", new String[] {
                    packName
                });
            }
        }
    }

    /**
     * Status 1 plus the total size records the start reported by message code 2.
     */
    public final void setDownloadStarted(String saveName, int totalBytes) {
        if (saveName != null) {
            synchronized (this) {
                SQLiteDatabase db = getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("status", 1);
                values.put("total_bytes", totalBytes);
                db.update("apphub", values, "save_name = ?", new String[] {
                    saveName
                });
            }
        }
    }

    /**
     * Status 4 with the current progress, and total_bytes is left as set earlier.
     */
    public final void setDownloadingProgress(String saveName, int process) {
        if (saveName != null) {
            synchronized (this) {
                SQLiteDatabase db = getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("status", 4);
                values.put("process", process);

                db.update("apphub", values, "save_name = ?", new String[] {
                    saveName
                });
            }
        }
    }

}
