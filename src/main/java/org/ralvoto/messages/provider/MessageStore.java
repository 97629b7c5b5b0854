/*
 * Keeps a local SQLite copy of text and multimedia messages in step with the rows read through the
 * ContentResolver, and adds deletes, read marking, backup and sync-service control around that
 * copy. getInstance makes a single store that holds the context, the resolver and one writable
 * database, and every method shares them. sync compares row counts on both sides. syncSms and
 * syncMms read missing rows through the load and query helpers and write them with insertSms and
 * insertMms. When neither finds anything to copy, the orphan deletes remove local rows the
 * resolver side no longer lists. insertSms and insertMms pick a local thread_id through
 * ThreadIdHelper, using the platform conversation's recipients when they can be read.
 */
package org.ralvoto.messages.provider;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.ralvoto.messages.util.DownloadManager;

/**
 * 消息存储
 */
public final class MessageStore {

    /**
     * Held for the life of the singleton and used for the resolver, the database path, toasts,
     * broadcasts and service intents; it is the context passed to the first getInstance call.
     */
    private final Context context;
    /**
     * Source of the local database. deleteDatabase closes it, and deleteMessage and the two
     * id-list helpers ask it for the writable database again instead of using the cached field.
     */
    private final SQLiteOpenHelper dbHelper;
    /**
     * Built once and reused. syncSms and syncMms broadcast it when the newest row they loaded has
     * SMS type 1 or MMS msg_box 1.
     */
    private final Intent newMessageIntent;

    private final ContentResolver resolver;
    /**
     * Opened once in the constructor and used for the raw reads and the inserts into the local
     * sms, pdu, addr and words tables.
     */
    private final SQLiteDatabase database;

    /**
     * Set to null again by deleteDatabase, so the next getInstance builds a new store with a new
     * helper and database.
     */
    private static MessageStore instance;

    /**
     * The helper must exist before getWritableDatabase is called, so the order of these steps
     * matters. readValues is static and shared, so it is filled only while null; after
     * deleteDatabase clears it, the next store fills it again.
     */
    private MessageStore(Context context) {
        this.context = context;
        dbHelper = DatabaseHelperFactory.getHelper(context);
        resolver = context.getContentResolver();
        database = dbHelper.getWritableDatabase();
        newMessageIntent = new Intent("org.ralvoto.messages.receive_new_message_action");

        if (readValues == null) {
            readValues = new ContentValues(2);
            readValues.put("read", 1);
            readValues.put("seen", 1);
        }
    }

    /**
     * Lazy singleton. Only the context from the call that creates the store is kept; later calls
     * ignore their argument and get the same store until deleteDatabase resets instance.
     */
    public static MessageStore getInstance(Context context) {
        if (instance == null) {
            instance = new MessageStore(context);
            return instance;
        }

        return instance;
    }

    /**
     * 删除指定消息
     * 
     * @param id 消息id
     * @return 删除的行数
     */
    public final int deleteMessage(long id) {
        // Looks up the local row by its _id, limited to emessage_type 0, and reads its sms_id.
        // That sms_id, not the local id, is the _id deleted through SmsContract.uri, and the local
        // row itself is left in place. The result is the resolver's delete count, or 0 when no
        // local row matches or any step throws.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            // id is a long concatenated into the selection, so the SQL always holds a plain number
            // here.
            cursor = db.query("sms", new String[] {"sms_id"}, "_id = " + id + " AND emessage_type = 0", null, null, null, null);
            if (cursor.getCount() == 0) {
                return 0;
            }

            if (cursor.moveToFirst()) {
                return resolver.delete(SmsContract.uri, "_id = " + cursor.getInt(cursor.getColumnIndex("sms_id")), null);
            }
        } catch (Exception e) {
            // Every exception, including a missing sms_id column, is logged and ends in the 0
            // return below.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * Builds an SQL list literal of local sms_id values for use after IN or NOT IN. For rows with
     * sms_id 5, 9 and 12 the loop yields "(5,9,12," and trimming the last comma gives "(5,9,12 )".
     * Returns null when nothing matches or the query throws.
     */
    private String smsIdsWhere(String where) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        StringBuilder sb = null;
        try {
            cursor = db.query("sms", new String[] {"sms_id"}, where, null, null, null, null);
            if (cursor.getCount() == 0) {
                return null;
            }

            sb = new StringBuilder();
            sb.append('(');
            while (cursor.moveToNext()) {
                sb.append(cursor.getString(cursor.getColumnIndex("sms_id"))).append(',');
            }
            // A count above zero guarantees the loop appended at least one value, so there is
            // always a trailing comma to remove here.
            sb.deleteCharAt(sb.length() - 1).append(" )");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // sb is still null when the query threw before the builder was made; the length test
        // guards the same case.
        return sb == null || sb.length() == 0 ? null : sb.toString();
    }

    /**
     * Same list building as smsIdsWhere, but over the local pdu table's own _id. insertMms copies
     * the provider _id into that column, so these values can be compared with provider ids
     * directly.
     */
    private String pduIdsWhere(String where) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        StringBuilder sb = null;
        try {
            cursor = db.query("pdu", new String[] {"_id"}, where, null, null, null, null);
            if (cursor.getCount() == 0) {
                return null;
            }

            sb = new StringBuilder();
            sb.append('(');
            while (cursor.moveToNext()) {
                sb.append(cursor.getString(cursor.getColumnIndex("_id"))).append(',');
            }
            sb.deleteCharAt(sb.length() - 1).append(" )");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return sb == null || sb.length() == 0 ? null : sb.toString();
    }

    /**
     * 删除指定thread_id的消息
     * 
     * @param threadId threadId
     * @param where 附加条件
     * @return int 删除的总行数, 包含在sms和mms中!!!
     */
    public final int deleteThread(long threadId, String where) {
        // Collects ids from the local tables first and then deletes on the resolver side by those
        // ids. The extra where therefore filters the resolver rows, not the local ones. The result
        // adds the SMS deletions from SmsContract.uri and the MMS deletions from
        // ContactsProviderHelper.uri.
        int count = 0;

        // 先查询sms符合条件的id, 然后根据id删除
        String smsIds = smsIdsWhere("thread_id = " + threadId + " AND emessage_type = 0");
        // When the thread has no local SMS rows nothing is deleted for SMS, even if where would
        // match rows on the resolver side.
        if (smsIds != null) {
            if (where != null) {
                // where is appended after AND without parentheses, so ordinary SQL precedence
                // applies to any OR inside it.
                count += resolver.delete(SmsContract.uri, " _id  IN " + smsIds + " AND " + where, null);
            } else {
                count += resolver.delete(SmsContract.uri, " _id  IN " + smsIds, null);
            }
        }

        // 查询mms符合条件的id
        String pduIds = pduIdsWhere("thread_id = " + threadId);
        if (pduIds != null) {
            if (where != null) {
                count += resolver.delete(ContactsProviderHelper.uri, " _id  IN " + pduIds + " AND " + where, null);
            } else {
                count += resolver.delete(ContactsProviderHelper.uri, " _id  IN " + pduIds, null);
            }
        }

        return count;
    }

    /**
     * 按条件删除短信和彩信
     */
    public final int deleteAll(String where) {
        // The same where goes to both the SMS delete and deleteMms, so it can only name columns
        // that both sides accept. The result is the SMS count plus the MMS count. Local tables are
        // not touched here.
        int count = resolver.delete(SmsContract.uri, where, null);
        count += deleteMms(where);
        return count;
    }

    /**
     * 通知消息数据变更
     */
    public final void notifyChange() {
        // First an insert with null values at MmsSmsUris.initUri, then observers of
        // MmsSmsUris.mmsSmsUri are told. sync notifies the same uri after it changes data.
        resolver.insert(MmsSmsUris.initUri, null);
        resolver.notifyChange(MmsSmsUris.mmsSmsUri, null);
    }

    /**
     * Static values that set read and seen to 1. The constructor builds them, deleteDatabase
     * resets them to null, and markThreadRead uses them in its update.
     */
    private static ContentValues readValues;
    /**
     * Columns that markThreadRead asks for only so it can count unread rows.
     */
    private static final String[] projection = new String[] {
            "_id", "read"
    };

    /**
     * 把该线程下的所有消息标记为已读
     */
    public final void markThreadRead(Uri threadUri) {
        // The local thread id comes from the uri's last segment. One local message of that thread
        // is picked, and the resolver is asked for that message's thread_id, because the local
        // thread_id was set by ThreadIdHelper at insert time. With that platform thread id, rows
        // with read=0 or seen=0 are counted and, if any exist or the count could not be taken,
        // updated to read and seen 1. Every failure is silent.
        Cursor cursor = null;
        Cursor cursor2 = null;
        try {
            // parseId throws when the last segment is not numeric; the outer catch swallows that,
            // and then no change notice is sent.
            long threadId = ContentUris.parseId(threadUri);
            // 通过本地会话中的一条消息找到系统数据库中的thread_id
            cursor = database.rawQuery("select sms_id id,1 type from sms where thread_id =" + threadId
                    + " and type !=3 and emessage_type =  0 union all  select _id id,2 type from pdu where thread_id ="
                    + threadId + " and msg_box !=3", null);
            // The union tags each row with 1 for sms or 2 for pdu. Only the first row is used, and
            // the union has no ORDER BY, so which message is picked depends on SQLite's row order.
            if (cursor.moveToFirst()) {
                long smsId = cursor.getLong(0);
                int type = cursor.getInt(1);
                // For tag 1 the id is the stored sms_id; for tag 2 it is the local pdu _id, which
                // insertMms keeps equal to the provider id. Either way it is the id to look up on
                // the resolver side.
                if (type == 1) {
                    cursor2 = resolver.query(SmsContract.uri, new String[] {"thread_id"}, "_id = " + smsId, null, null);
                } else {
                    cursor2 = resolver.query(ContactsProviderHelper.uri, new String[] {"thread_id"}, "_id = " + smsId, null, null);
                }
                if (cursor2.moveToFirst()) {
                    threadId = cursor2.getLong(0);
                } else {
                    // 0 means no platform thread was found, and the read update below is skipped.
                    threadId = 0;
                }

            } else {
                threadId = 0;
            }

            if (threadId != 0) {
                // The conversation uri is built from the platform thread id just found, not from
                // threadUri.
                Uri uri = Uri.parse("content://mms-sms/conversations/" + threadId);
                Cursor c = null;
                // rc starts true so that the update still runs when the count query throws or
                // returns null.
                boolean rc = true;
                try {
                    c = context.getContentResolver().query(uri, projection, "(read=0 OR seen=0)", null, null);
                } catch (Exception e) {
                    // Ignore
                }

                if (c != null) {
                    try {
                        rc = c.getCount() > 0;
                    } finally {
                        c.close();
                    }
                }

                // Example: three unread rows give rc true and one update call; zero unread rows
                // skip the update entirely.
                if (rc) {
                    try {
                        resolver.update(uri, readValues, "(read=0 OR seen=0)", null);
                    } catch (Exception e) {
                        // Ignore
                    }
                }

            }
            // Sent whenever no exception escaped, including when threadId ended as 0 and nothing
            // was updated.
            this.resolver.notifyChange(ConversationUri.uri, null);
        } catch (Exception e) {
            // Ignore
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (cursor2 != null) {
                cursor2.close();
            }
        }
    }

    /**
     * 按条件删除mms
     */
    public final int deleteMms(String where) {
        // Deletes only on the resolver side. Local pdu rows for these messages go later, when sync
        // sees the local count above the provider count and runs deleteOrphanMms.
        return resolver.delete(ContactsProviderHelper.uri, where, null);
    }

    /**
     * 删除数据库
     */
    public final void deleteDatabase() {
        // The helper is closed before the file is deleted. Any caller still holding the old store
        // keeps a closed database, which is why instance and readValues are cleared at the end.
        File dbPath = context.getDatabasePath("messages.db");
        if (dbPath != null) {
            if (dbPath.exists()) {
                dbHelper.close();
                dbPath.delete();
                // Toast.makeText needs a thread with a Looper, so this method and backupDatabase
                // are meant to run on the main thread.
                Toast.makeText(context, "数据库删除完毕", 2000).show();
            }
        } else {
            // Reached only when getDatabasePath returns null; a path whose file does not exist
            // gets no message at all.
            Toast.makeText(context, "没有数据库文件", 2000).show();
        }

        // Runs in every branch, so the next getInstance opens a new helper, and SQLiteOpenHelper
        // creates the file again if it is gone.
        instance = null;
        readValues = null;
    }

    /**
     * 备份
     */
    public final void backupDatabase() {
        // Copies messages.db to the app's own folder on external storage under the same file name
        // and replaces any earlier copy. Nothing happens when external storage is not mounted.
        File dbPath = context.getDatabasePath("messages.db");
        if (dbPath != null) {
            String state = Environment.getExternalStorageState();
            if (state.equals(Environment.MEDIA_MOUNTED)) {
                File source = dbPath;
                // getExternalFilesDir(null) is the app's own folder on external storage, so the
                // copy is removed when the app is uninstalled.
                File root = context.getExternalFilesDir(null);
                File target = new File(root, source.getName());
                // The earlier copy is deleted first, so if the copy below fails part way there is
                // no complete backup left.
                if (target.exists()) {
                    target.delete();
                }
                FileInputStream fosfrom = null;
                FileOutputStream fosto = null;
                try {
                    fosfrom = new FileInputStream(source);
                    fosto = new FileOutputStream(target);
                    // Copies 1024 bytes at a time. read returns -1 at end of file; the > 0 test
                    // also stops on 0, which FileInputStream returns only for an empty buffer.
                    byte bt[] = new byte[1024];
                    int c;
                    while ((c = fosfrom.read(bt)) > 0) {
                        fosto.write(bt, 0, c);
                    }
                    // Shown once every chunk has been written. Closing the streams in finally
                    // comes after it, so a close failure is only logged and the toast still says
                    // the copy finished.
                    Toast.makeText(context, "拷贝数据完毕", 2000).show();
                } catch (Exception e) {
                    Toast.makeText(context, "拷贝数据出错", 2000).show();
                    e.printStackTrace();
                } finally {
                    try {
                        if (fosfrom != null) {
                            fosfrom.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (fosto != null) {
                            fosto.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // As in deleteDatabase, only a null path gets this message; an unmounted card gets
            // none.
            Toast.makeText(context, "没有数据库文件", 2000).show();
        }
    }

    /**
     * 启动同步服务
     */
    public final void startSyncService() {
        // Explicit intent for MmsSmsSyncService in this package. Starting a service that is
        // already running delivers another start to it instead of creating a second instance.
        Intent i = new Intent(context, MmsSmsSyncService.class);
        this.context.startService(i);
    }

    /**
     * 停止同步服务
     */
    public final void stopSyncService() {
        // stopService stops the service whatever number of starts it received.
        Intent i = new Intent(context, MmsSmsSyncService.class);
        this.context.stopService(i);
    }

    /**
     * 尝试同步短信息和彩信
     */
    public final synchronized void sync() {
        // Synchronized on the store, so two sync calls never overlap their count-then-insert
        // steps. The branches exclude each other: SMS wins, MMS is checked only when SMS changed
        // nothing, and orphan cleanup runs only when neither copied nor refreshed a row. Example:
        // provider 10 SMS and local 8 gives syncSms true, and MMS waits for the next call.
        if (syncSms()) {
            resolver.notifyChange(MmsSmsUris.mmsSmsUri, null);
        } else if (syncMms()) {
            resolver.notifyChange(MmsSmsUris.mmsSmsUri, null);
        } else {
            int c1;
            int c2;
            int c3;
            int c5;
            int rd = 0;
            // The counts are taken again here. -1 from either side means that query failed, and
            // the cleanup for that kind is skipped. Example: provider 7 and local 9 make
            // deleteOrphanSms remove local rows whose sms_id the provider no longer has.
            c3 = countSmsProvider();
            c5 = countSmsRaw();
            if (c3 != -1 && c5 != -1 && c3 < c5) {
                rd += deleteOrphanSms();
            }
            // Logs the SMS counts in provider:local order before the MMS counts are read.
            Log.i("lmf", "delete>>>>sms>>>>" + c3 + ":" + c5);
            c1 = countMmsProvider();
            c2 = countMmsRaw();
            Log.i("lmf", "delete>>>>mms>>>>" + c1 + ":" + c2);
            // Same rule for MMS: cleanup runs only when both counts are valid and the provider has
            // fewer rows.
            if (c1 != -1 && c2 != -1 && c1 < c2) {
                rd += deleteOrphanMms();
            }
            // Observers are told only when some orphan row was really deleted.
            if (rd > 0) {
                resolver.notifyChange(MmsSmsUris.mmsSmsUri, null);
            }
        }
    }

    /**
     * 同步短信息
     * 
     * @return 成功为true
     */
    private boolean syncSms() {
        // Returns true when rows were copied or the newest local row was refreshed. diff is the
        // provider count minus the local count, both leaving out type 3. A negative diff does
        // nothing here; sync's orphan cleanup handles it.
        boolean successful = false;
        int c3 = -1;
        int c4 = -1;
        c3 = countSmsProvider();
        c4 = countSmsRaw();
        if (c3 != -1 && c4 != -1) {
            int diff = c3 - c4;
            if (diff > 0) {
                // 先插入比本地最新id更新的短信, 再补充缺少的短信
                List<SmsInfo> smsList = loadSmsBatch(diff);
                SmsInfo prevSms = null;
                int ic = 0;
                // prevSms is null when the local table has no matching row, and then every batch
                // row is inserted.
                prevSms = queryLatestSmsId();

                for (SmsInfo sms : smsList) {
                    if (prevSms == null || sms.getId() > prevSms.getId()) {
                        insertSms(sms);
                        ic++;
                    }
                }
                // 说明有缺少的短信, 连接emessage数据库和短信数据库, 找到不存在emessage数据库的短信id
                if (ic < diff) {
                    // Finds provider SMS whose _id is missing from the local sms_id list, so rows
                    // missing from the middle of the history are also copied, not only the newest
                    // ones.
                    String where = "type != 3 AND _id NOT IN " + smsIdsWhere("type != 3 AND emessage_type = 0");
                    List<SmsInfo> list = querySmsWhere(where);
                    for (SmsInfo sms : list) {
                        try {
                            // Each insert has its own try, so one failing row does not stop the
                            // rest.
                            insertSms(sms);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (smsList.size() > 0) {
                    // Only the newest loaded row decides the broadcast, which is sent when its
                    // type is 1.
                    if (smsList.get(0).getType() == 1) {
                        context.sendBroadcast(newMessageIntent);
                    }
                }
                successful = true;
            } else if (diff == 0) {
                // Equal counts can still hide a change. The newest provider row may have a higher
                // id than the newest local sms_id (one row removed and one added), or the same id
                // may have changed fields.
                SmsInfo sms = queryNewestSms();
                SmsInfo sms1 = queryLatestSmsId();
                if (sms != null && sms1 != null) {
                    int id1 = sms.getId();
                    int id2 = sms1.getId();
                    if (id1 > id2) {
                        insertSms(sms);
                        successful = true;
                    } else if (id1 == id2 && !sms.toString().equals(sms1.toString())) {
                        // The refresh writes through SmsProvider.smsUri, matching on sms_id, not
                        // straight to the database, and thread_id is left as it was.
                        ContentValues values = new ContentValues();
                        values.put("sms_id", sms.getId());
                        values.put("address", sms.getAddress());
                        values.put("person", sms.getPerson());
                        values.put("date", sms.getDate());
                        values.put("protocol", sms.getProtocol());
                        values.put("read", sms.getRead());
                        values.put("status", sms.getStatus());
                        values.put("type", sms.getType());
                        values.put("reply_path_present", sms.getReplyPathPresent());
                        values.put("subject", sms.getSubject());
                        values.put("body", sms.getBody());
                        values.put("service_center", sms.getServiceCenter());
                        values.put("locked", sms.getLocked());
                        values.put("error_code", sms.getErrorCode());
                        values.put("seen", sms.getSeen());
                        resolver.update(SmsProvider.smsUri, values, "sms_id = ? ",
                                new String[] {String.valueOf(sms.getId())});
                        successful = true;
                    }
                }
            }
        }
        return successful;
    }

    /**
     * 同步彩信
     */
    private boolean syncMms() {
        // Same steps as syncSms, for MMS. The provider count comes from ContactsProviderHelper.uri
        // and the local count from the pdu table, both leaving out msg_box 3. The row compared
        // against provider ids is read through loadMmsByUri(AddressUtils.uri), here and in the
        // diff==0 branch.
        boolean successful = false;
        int c3 = -1;
        int c4 = -1;
        c3 = countMmsProvider();
        c4 = countMmsRaw();
        if (c3 != -1 && c4 != -1) {
            int diff = c3 - c4;
            if (diff > 0) {
                // Takes the diff rows with the highest provider _id, newest first.
                List<MmsMessage> mmsList = loadMmsBatch(diff);
                // 先插入比本地最新id更新的彩信, 再补充缺少的彩信
                MmsMessage prevMms = loadMmsByUri(AddressUtils.uri);

                int ic = 0;

                for (MmsMessage pdu : mmsList) {
                    if (prevMms == null || pdu.getId() > prevMms.getId()) {
                        insertMms(pdu);
                        ic++;
                        // Called after each inserted row whose m_type is 130, with that row's id.
                        // Comparing through Integer.valueOf(130).equals keeps a null m_type from
                        // throwing.
                        if (Integer.valueOf(130).equals(pdu.getMType())) {
                            DownloadManager.notificationArrived(context, pdu.getId());
                        }
                    }
                }
                // 说明有缺少的彩信, 找到不存在本地pdu表中的彩信id
                if (ic < diff) {
                    // Gap scan over the local pdu _id values, which insertMms keeps equal to the
                    // provider ids, so missing rows anywhere in the history are found.
                    String where = "msg_box != 3 AND _id NOT IN " + pduIdsWhere("msg_box != 3");
                    List<MmsMessage> list = queryMmsWhere(where);
                    for (MmsMessage sms : list) {
                        try {
                            insertMms(sms);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (mmsList.size() > 0) {
                    // As for SMS, only the newest loaded row decides the broadcast, here by
                    // msg_box 1.
                    if (mmsList.get(0).getMsgBox() == 1) {
                        context.sendBroadcast(newMessageIntent);
                    }
                }
                successful = true;
            } else if (diff == 0) {
                // 彩信数据库中最新的彩信
                MmsMessage mms = loadMmsByUri(ContactsProviderHelper.uri);
                // 本地pdu表中最新的彩信
                MmsMessage mms1 = loadMmsByUri(AddressUtils.uri);

                if (mms != null && mms1 != null) {
                    int id1 = mms.getId();
                    int id2 = mms1.getId();
                    if (id1 > id2) {
                        insertMms(mms);
                        successful = true;
                    } else if (id1 == id2 && !mms.toString().equals(mms1.toString())) {
                        // Unlike the SMS branch, the refresh writes straight to the local pdu
                        // table by _id, and thread_id is left as it was.
                        ContentValues values = new ContentValues();

                        values.put("_id", mms.getId());
                        values.put("date", mms.getDate());
                        values.put("msg_box", mms.getMsgBox());
                        values.put("read", mms.getRead());
                        values.put("m_id", mms.getMId());
                        values.put("sub", mms.getSub());
                        values.put("sub_cs", mms.getSubCs());
                        values.put("ct_t", mms.getCtT());
                        values.put("ct_l", mms.getCtL());
                        values.put("exp", mms.getExp());
                        values.put("m_cls", mms.getMCls());
                        values.put("m_type", mms.getMType());
                        values.put("v", mms.getV());
                        values.put("m_size", mms.getMSize());
                        values.put("pri", mms.getPri());
                        values.put("rr", mms.getRr());
                        values.put("rpt_a", mms.getRptA());
                        values.put("resp_st", mms.getRespSt());
                        values.put("st", mms.getSt());
                        values.put("tr_id", mms.getTrId());
                        values.put("retr_st", mms.getRetrSt());
                        values.put("retr_txt", mms.getRetrTxt());
                        values.put("retr_txt_cs", mms.getRetrTxtCs());
                        values.put("read_status", mms.getReadStatus());
                        values.put("ct_cls", mms.getCtCls());
                        values.put("resp_txt", mms.getRespTxt());
                        values.put("d_tm", mms.getDTm());
                        values.put("d_rpt", mms.getDRpt());
                        values.put("locked", mms.getLocked());
                        values.put("seen", mms.getSeen());
                        // getId returns an int, so the concatenated selection is always numeric.
                        database.update("pdu", values, "_id =  " + mms.getId(), null);
                        successful = true;
                    }
                }
            }
        }
        return successful;
    }

    /**
     * 从短信数据库中读取最新的短信
     * 
     * @param batchSize 批量
     */
    private List<SmsInfo> loadSmsBatch(int batchSize) {
        // Walks the provider rows newest first and stops after batchSize rows, so the list holds
        // at most batchSize entries. The decrement-then-check is the only stop: a batchSize of 0
        // or less would read every row, but syncSms calls it only with diff above 0. Only
        // SQLiteException is caught; other errors reach the caller.
        Cursor cursor = null;
        List<SmsInfo> smsList = new ArrayList<SmsInfo>();
        try {
            cursor = resolver.query(SmsContract.uri, null, "type != 3", null,
                    "_id desc");
            while (cursor.moveToNext()) {
                SmsInfo sms = new SmsInfo(cursor.getInt(cursor.getColumnIndex("_id")),
                        cursor.getInt(cursor.getColumnIndex("thread_id")),
                        cursor.getString(cursor.getColumnIndex("address")),
                        cursor.getString(cursor.getColumnIndex("person")),
                        cursor.getLong(cursor.getColumnIndex("date")),
                        cursor.getInt(cursor.getColumnIndex("protocol")),
                        cursor.getInt(cursor.getColumnIndex("read")),
                        cursor.getInt(cursor.getColumnIndex("status")),
                        cursor.getInt(cursor.getColumnIndex("type")),
                        cursor.getString(cursor.getColumnIndex("reply_path_present")),
                        cursor.getString(cursor.getColumnIndex("subject")),
                        cursor.getString(cursor.getColumnIndex("body")),
                        cursor.getString(cursor.getColumnIndex("service_center")),
                        cursor.getInt(cursor.getColumnIndex("locked")),
                        cursor.getInt(cursor.getColumnIndex("error_code")),
                        cursor.getInt(cursor.getColumnIndex("seen")));
                smsList.add(sms);
                batchSize--;
                if (batchSize == 0) {
                    break;
                }
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return smsList;
    }

    /**
     * 从彩信数据库中读取最新的彩信
     * 
     * @param batchSize 批量
     */
    private List<MmsMessage> loadMmsBatch(int batchSize) {
        // Each row is first put into a ContentValues and read back, so text columns such as
        // msg_box and m_type are parsed by getAsInteger. A value that does not parse gives null
        // instead of throwing.
        Cursor cursor = null;
        List<MmsMessage> mmsList = new ArrayList<MmsMessage>();
        try {
            // No msg_box filter is applied here, while countMmsProvider leaves out msg_box 3.
            cursor = resolver.query(ContactsProviderHelper.uri, null, null, null, "_id desc");
            while (cursor.moveToNext()) {
                ContentValues pduValues = new ContentValues();
                pduValues.put("_id", cursor.getInt(cursor.getColumnIndex("_id")));
                pduValues.put("thread_id", cursor.getInt(cursor.getColumnIndex("thread_id")));
                pduValues.put("date", cursor.getLong(cursor.getColumnIndex("date")));
                pduValues.put("msg_box", cursor.getString(cursor.getColumnIndex("msg_box")));
                pduValues.put("read", cursor.getInt(cursor.getColumnIndex("read")));
                pduValues.put("m_id", cursor.getString(cursor.getColumnIndex("m_id")));
                pduValues.put("sub", cursor.getString(cursor.getColumnIndex("sub")));
                pduValues.put("sub_cs", cursor.getString(cursor.getColumnIndex("sub_cs")));
                pduValues.put("ct_t", cursor.getString(cursor.getColumnIndex("ct_t")));
                pduValues.put("ct_l", cursor.getString(cursor.getColumnIndex("ct_l")));
                pduValues.put("exp", cursor.getString(cursor.getColumnIndex("exp")));
                pduValues.put("m_cls", cursor.getString(cursor.getColumnIndex("m_cls")));
                pduValues.put("m_type", cursor.getString(cursor.getColumnIndex("m_type")));
                pduValues.put("v", cursor.getString(cursor.getColumnIndex("v")));
                pduValues.put("m_size", cursor.getString(cursor.getColumnIndex("m_size")));
                pduValues.put("pri", cursor.getString(cursor.getColumnIndex("pri")));
                pduValues.put("rr", cursor.getString(cursor.getColumnIndex("rr")));
                pduValues.put("rpt_a", cursor.getString(cursor.getColumnIndex("rpt_a")));
                pduValues.put("resp_st", cursor.getString(cursor.getColumnIndex("resp_st")));
                pduValues.put("st", cursor.getString(cursor.getColumnIndex("st")));
                pduValues.put("tr_id", cursor.getString(cursor.getColumnIndex("tr_id")));
                pduValues.put("retr_st", cursor.getString(cursor.getColumnIndex("retr_st")));
                pduValues.put("retr_txt", cursor.getString(cursor.getColumnIndex("retr_txt")));
                pduValues.put("retr_txt_cs", cursor.getString(cursor.getColumnIndex("retr_txt_cs")));
                pduValues.put("read_status", cursor.getString(cursor.getColumnIndex("read_status")));
                pduValues.put("ct_cls", cursor.getString(cursor.getColumnIndex("ct_cls")));
                pduValues.put("resp_txt", cursor.getString(cursor.getColumnIndex("resp_txt")));
                pduValues.put("d_tm", cursor.getString(cursor.getColumnIndex("d_tm")));
                pduValues.put("d_rpt", cursor.getString(cursor.getColumnIndex("d_rpt")));
                pduValues.put("locked", cursor.getInt(cursor.getColumnIndex("locked")));
                pduValues.put("seen", cursor.getInt(cursor.getColumnIndex("seen")));
                MmsMessage mms = new MmsMessage(pduValues.getAsInteger("_id"),
                        pduValues.getAsInteger("thread_id"),
                        pduValues.getAsLong("date"),
                        pduValues.getAsInteger("msg_box"),
                        pduValues.getAsInteger("read"),
                        pduValues.getAsString("m_id"),
                        pduValues.getAsString("sub"),
                        pduValues.getAsString("sub_cs"),
                        pduValues.getAsString("ct_t"),
                        pduValues.getAsString("ct_l"),
                        pduValues.getAsString("exp"),
                        pduValues.getAsString("m_cls"),
                        pduValues.getAsInteger("m_type"),
                        pduValues.getAsString("v"),
                        pduValues.getAsString("m_size"),
                        pduValues.getAsString("pri"),
                        pduValues.getAsString("rr"),
                        pduValues.getAsString("rpt_a"),
                        pduValues.getAsString("resp_st"),
                        pduValues.getAsString("st"),
                        pduValues.getAsString("tr_id"),
                        pduValues.getAsString("retr_st"),
                        pduValues.getAsString("retr_txt"),
                        pduValues.getAsString("retr_txt_cs"),
                        pduValues.getAsString("read_status"),
                        pduValues.getAsString("ct_cls"),
                        pduValues.getAsString("resp_txt"),
                        pduValues.getAsString("d_tm"),
                        pduValues.getAsString("d_rpt"),
                        pduValues.getAsInteger("locked"),
                        pduValues.getAsInteger("seen"));
                mmsList.add(mms);
                batchSize--;
                if (batchSize == 0) {
                    break;
                }
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return mmsList;
    }

    /**
     * 读取指定uri中最新的彩信
     * 
     * @param uri 彩信数据的uri
     */
    private MmsMessage loadMmsByUri(Uri uri) {
        // Returns the row with the highest _id, leaving out msg_box 3, from whichever uri is
        // given. Returns null when there is no such row or the query throws SQLiteException.
        // syncMms calls it with ContactsProviderHelper.uri and with AddressUtils.uri to compare
        // the two sides.
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, null, "msg_box  != 3", null, "_id desc");
            if (cursor.moveToFirst()) {
                ContentValues pduValues = new ContentValues();
                pduValues.put("_id", cursor.getInt(cursor.getColumnIndex("_id")));
                pduValues.put("thread_id", cursor.getInt(cursor.getColumnIndex("thread_id")));
                pduValues.put("date", cursor.getLong(cursor.getColumnIndex("date")));
                pduValues.put("msg_box", cursor.getString(cursor.getColumnIndex("msg_box")));
                pduValues.put("read", cursor.getInt(cursor.getColumnIndex("read")));
                pduValues.put("m_id", cursor.getString(cursor.getColumnIndex("m_id")));
                pduValues.put("sub", cursor.getString(cursor.getColumnIndex("sub")));
                pduValues.put("sub_cs", cursor.getString(cursor.getColumnIndex("sub_cs")));
                pduValues.put("ct_t", cursor.getString(cursor.getColumnIndex("ct_t")));
                pduValues.put("ct_l", cursor.getString(cursor.getColumnIndex("ct_l")));
                pduValues.put("exp", cursor.getString(cursor.getColumnIndex("exp")));
                pduValues.put("m_cls", cursor.getString(cursor.getColumnIndex("m_cls")));
                pduValues.put("m_type", cursor.getString(cursor.getColumnIndex("m_type")));
                pduValues.put("v", cursor.getString(cursor.getColumnIndex("v")));
                pduValues.put("m_size", cursor.getString(cursor.getColumnIndex("m_size")));
                pduValues.put("pri", cursor.getString(cursor.getColumnIndex("pri")));
                pduValues.put("rr", cursor.getString(cursor.getColumnIndex("rr")));
                pduValues.put("rpt_a", cursor.getString(cursor.getColumnIndex("rpt_a")));
                pduValues.put("resp_st", cursor.getString(cursor.getColumnIndex("resp_st")));
                pduValues.put("st", cursor.getString(cursor.getColumnIndex("st")));
                pduValues.put("tr_id", cursor.getString(cursor.getColumnIndex("tr_id")));
                pduValues.put("retr_st", cursor.getString(cursor.getColumnIndex("retr_st")));
                pduValues.put("retr_txt", cursor.getString(cursor.getColumnIndex("retr_txt")));
                pduValues.put("retr_txt_cs", cursor.getString(cursor.getColumnIndex("retr_txt_cs")));
                pduValues.put("read_status", cursor.getString(cursor.getColumnIndex("read_status")));
                pduValues.put("ct_cls", cursor.getString(cursor.getColumnIndex("ct_cls")));
                pduValues.put("resp_txt", cursor.getString(cursor.getColumnIndex("resp_txt")));
                pduValues.put("d_tm", cursor.getString(cursor.getColumnIndex("d_tm")));
                pduValues.put("d_rpt", cursor.getString(cursor.getColumnIndex("d_rpt")));
                pduValues.put("locked", cursor.getInt(cursor.getColumnIndex("locked")));
                pduValues.put("seen", cursor.getInt(cursor.getColumnIndex("seen")));
                return new MmsMessage(pduValues.getAsInteger("_id"),
                        pduValues.getAsInteger("thread_id"),
                        pduValues.getAsLong("date"),
                        pduValues.getAsInteger("msg_box"),
                        pduValues.getAsInteger("read"),
                        pduValues.getAsString("m_id"),
                        pduValues.getAsString("sub"),
                        pduValues.getAsString("sub_cs"),
                        pduValues.getAsString("ct_t"),
                        pduValues.getAsString("ct_l"),
                        pduValues.getAsString("exp"),
                        pduValues.getAsString("m_cls"),
                        pduValues.getAsInteger("m_type"),
                        pduValues.getAsString("v"),
                        pduValues.getAsString("m_size"),
                        pduValues.getAsString("pri"),
                        pduValues.getAsString("rr"),
                        pduValues.getAsString("rpt_a"),
                        pduValues.getAsString("resp_st"),
                        pduValues.getAsString("st"),
                        pduValues.getAsString("tr_id"),
                        pduValues.getAsString("retr_st"),
                        pduValues.getAsString("retr_txt"),
                        pduValues.getAsString("retr_txt_cs"),
                        pduValues.getAsString("read_status"),
                        pduValues.getAsString("ct_cls"),
                        pduValues.getAsString("resp_txt"),
                        pduValues.getAsString("d_tm"),
                        pduValues.getAsString("d_rpt"),
                        pduValues.getAsInteger("locked"),
                        pduValues.getAsInteger("seen"));
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 插入信彩信
     * 
     * @param mms 彩信对象
     */
    private void insertMms(MmsMessage mms) {
        try {
            String addressStr = null;
            Cursor cursor = null;
            // 存储彩信
            ContentValues pduValues = new ContentValues();
            // _id is kept equal to the provider id; pduIdsWhere, the gap scan and the diff==0
            // comparison depend on that.
            pduValues.put("_id", mms.getId());
            pduValues.put("date", mms.getDate());
            pduValues.put("msg_box", mms.getMsgBox());
            pduValues.put("read", mms.getRead());
            pduValues.put("m_id", mms.getMId());
            pduValues.put("sub", mms.getSub());
            pduValues.put("sub_cs", mms.getSubCs());
            pduValues.put("ct_t", mms.getCtT());
            pduValues.put("ct_l", mms.getCtL());
            pduValues.put("exp", mms.getExp());
            pduValues.put("m_cls", mms.getMCls());
            pduValues.put("m_type", mms.getMType());
            pduValues.put("v", mms.getV());
            pduValues.put("m_size", mms.getMSize());
            pduValues.put("pri", mms.getPri());
            pduValues.put("rr", mms.getRr());
            pduValues.put("rpt_a", mms.getRptA());
            pduValues.put("resp_st", mms.getRespSt());
            pduValues.put("st", mms.getSt());
            pduValues.put("tr_id", mms.getTrId());
            pduValues.put("retr_st", mms.getRetrSt());
            pduValues.put("retr_txt", mms.getRetrTxt());
            pduValues.put("retr_txt_cs", mms.getRetrTxtCs());
            pduValues.put("read_status", mms.getReadStatus());
            pduValues.put("ct_cls", mms.getCtCls());
            pduValues.put("resp_txt", mms.getRespTxt());
            pduValues.put("d_tm", mms.getDTm());
            pduValues.put("d_rpt", mms.getDRpt());
            pduValues.put("locked", mms.getLocked());
            pduValues.put("seen", mms.getSeen());

            try {
                // 存储彩信地址
                StringBuilder sb = new StringBuilder();
                sb.append("content://mms/");
                sb.append(pduValues.getAsInteger("_id"));
                sb.append("/addr");
                cursor = resolver.query(Uri.parse(sb.toString()), null, null, null,
                        "type DESC ");
                while (cursor.moveToNext()) {
                    ContentValues addrValues = new ContentValues();
                    addrValues.put("_id", cursor.getInt(cursor.getColumnIndex("_id")));
                    addrValues.put("msg_id", cursor.getInt(cursor.getColumnIndex("msg_id")));
                    addrValues.put("contact_id", cursor.getString(cursor.getColumnIndex("contact_id")));
                    addrValues.put("address", cursor.getString(cursor.getColumnIndex("address")));
                    addrValues.put("type", cursor.getString(cursor.getColumnIndex("type")));
                    addrValues.put("charset", cursor.getString(cursor.getColumnIndex("charset")));
                    if (!"insert-address-token".equals(addrValues.getAsString("address"))) {
                        addressStr = addrValues.getAsString("address");
                    }

                    try {
                        // Address rows are inserted even when the pdu row is skipped later because
                        // no address was found.
                        database.insert("addr", null, addrValues);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            // For msg_box 1 the thread is keyed by addressStr alone; for other boxes the platform
            // conversation's recipients are tried first.
            if (mms.getMsgBox() != 1) {
                Set<String> recipientIds = new HashSet<String>();
                try {
                    cursor = resolver.query(
                            Uri.parse("content://mms-sms/conversations/" + mms.getThreadId() + "/recipients"),
                            new String[] {"type", "recipient_ids"}, null, null, null);
                    if (cursor.moveToFirst()) {
                        // Recipients are resolved only when the first column is 1. recipient_ids
                        // is split on single spaces, and each id is looked up on its own in the
                        // canonical-address table; empty or missing addresses are dropped.
                        if (cursor.getInt(0) == 1) {
                            for (String id : cursor.getString(1).split(" ")) {
                                Cursor cadress = null;
                                try {
                                    cadress = resolver.query(
                                            Uri.parse("content://mms-sms/canonical-address/" + id), null, null, null,
                                            null);
                                    if (cadress.moveToFirst()) {
                                        String address = cadress.getString(0);
                                        if (address != null && address.length() > 0) {
                                            recipientIds.add(address);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    if (cadress != null) {
                                        cadress.close();
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                // With no recipients and no address, no pdu row is written. The local count then
                // stays short, so the next sync's gap scan will find this message again.
                if (recipientIds.size() == 0) {
                    if (addressStr != null) {
                        pduValues.put("thread_id",
                                ThreadIdHelper.getThreadId(context, addressStr));
                        database.insert("pdu", null, pduValues);
                    }
                } else {
                    // The set overload of ThreadIdHelper.getThreadId is used when recipients were
                    // found, and the single-address overload in the other branches.
                    pduValues.put("thread_id", ThreadIdHelper.getThreadId(context, recipientIds));
                    database.insert("pdu", null, pduValues);
                }
            } else {
                if (addressStr != null) {
                    pduValues.put("thread_id", ThreadIdHelper.getThreadId(context, addressStr));
                    database.insert("pdu", null, pduValues);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 插入短信
     * 
     * @param sms 短信对象
     */
    private void insertSms(SmsInfo sms) {
        // Builds a local row keyed by sms_id, picks a local thread_id, inserts it into sms, then
        // adds a words row for text search. Unlike insertMms it does not catch its own errors, so
        // each caller decides whether a failure ends its loop.
        ContentValues values = new ContentValues();
        values.put("sms_id", sms.getId());
        values.put("address", sms.getAddress());
        values.put("person", sms.getPerson());
        values.put("date", sms.getDate());
        values.put("protocol", sms.getProtocol());
        values.put("read", sms.getRead());
        values.put("status", sms.getStatus());
        values.put("type", sms.getType());
        values.put("reply_path_present", sms.getReplyPathPresent());
        values.put("subject", sms.getSubject());
        values.put("body", sms.getBody());
        values.put("service_center", sms.getServiceCenter());
        values.put("locked", sms.getLocked());
        values.put("error_code", sms.getErrorCode());
        values.put("seen", sms.getSeen());

        // Rows of type 1 are keyed by their own address; other types use the platform
        // conversation's recipients, falling back to the address when none resolve.
        if (sms.getType() != 1) {
            Cursor cursor = null;
            Set<String> recipientIds = new HashSet<String>();
            try {
                cursor = resolver.query(
                        Uri.parse("content://mms-sms/conversations/" + sms.getThreadId() + "/recipients"),
                        new String[] {"type", "recipient_ids"}, null, null, null);
                if (cursor.moveToFirst()) {
                    // Same recipient lookup as in insertMms: only a first column of 1 leads to
                    // resolving the space-separated recipient ids.
                    if (cursor.getInt(0) == 1) {
                        for (String id : cursor.getString(1).split(" ")) {
                            Cursor cadress = null;
                            try {
                                cadress = resolver.query(
                                        Uri.parse("content://mms-sms/canonical-address/" + id), null, null, null,
                                        null);
                                if (cadress.moveToFirst()) {
                                    String address = cadress.getString(0);
                                    if (address != null && address.length() > 0) {
                                        recipientIds.add(address);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                if (cadress != null) {
                                    cadress.close();
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            if (recipientIds.size() != 0) {
                values.put("thread_id", ThreadIdHelper.getThreadId(context, recipientIds));
            } else {
                values.put("thread_id", ThreadIdHelper.getThreadId(context, sms.getAddress()));
            }
        } else {
            values.put("thread_id", ThreadIdHelper.getThreadId(context, sms.getAddress()));
        }
        // body is given as the null-column hack, the column SQLiteDatabase.insert would set to
        // NULL if values were empty.
        long insertId = database.insert("sms", "body", values);

        // The words row reuses the new local row id as both its _id and source_id, copies the body
        // into index_text, and sets table_to_use to 1.
        ContentValues cvIndex = new ContentValues();
        cvIndex.put("_id", insertId);
        cvIndex.put("index_text", values.getAsString("body"));
        cvIndex.put("source_id", insertId);
        cvIndex.put("table_to_use", 1);

        database.insert("words", "index_text", cvIndex);
    }

    /**
     * Counts provider rows by opening a cursor and reading getCount. The return inside try still
     * closes the cursor in finally. -1 means the query threw, and sync and syncSms then skip that
     * comparison.
     */
    private int countSmsProvider() {
        Cursor cursor = null;
        try {
            cursor = resolver.query(SmsContract.uri, null, "type != 3", null, null);
            return cursor.getCount();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return -1;
    }

    /**
     * Counts local rows with the same type filter plus emessage_type 0, so only those rows are set
     * against the provider count.
     */
    private int countSmsRaw() {
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select count(*) from sms where emessage_type = 0 AND type != 3", null);

            if (cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return -1;
    }

    /**
     * mmsProvider中的彩信数量
     */
    private int countMmsProvider() {
        // Same counting method as countSmsProvider, leaving out msg_box 3 so the numbers match
        // countMmsRaw's filter.
        Cursor cursor = null;
        try {
            cursor = resolver.query(ContactsProviderHelper.uri, null, "msg_box != 3",
                    null, null);
            return cursor.getCount();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return -1;
    }

    /**
     * mms数据库中的彩信数量
     */
    private int countMmsRaw() {
        // Local pdu count with no emessage_type filter; any local pdu row outside msg_box 3
        // counts.
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select count(*) from pdu where msg_box != 3", null);

            if (cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return -1;
    }

    /**
     * 按条件查询短信数据库中的短信
     */
    private List<SmsInfo> querySmsWhere(String where) {
        // Unlike loadSmsBatch there is no row limit; every matching provider row is read, newest
        // first. The where string is passed to the provider unchanged.
        Cursor cursor = null;
        List<SmsInfo> smsList = new ArrayList<SmsInfo>();
        try {
            cursor = resolver.query(SmsContract.uri, null, where, null,
                    "_id desc");
            while (cursor.moveToNext()) {
                SmsInfo sms = new SmsInfo(cursor.getInt(cursor.getColumnIndex("_id")),
                        cursor.getInt(cursor.getColumnIndex("thread_id")),
                        cursor.getString(cursor.getColumnIndex("address")),
                        cursor.getString(cursor.getColumnIndex("person")),
                        cursor.getLong(cursor.getColumnIndex("date")),
                        cursor.getInt(cursor.getColumnIndex("protocol")),
                        cursor.getInt(cursor.getColumnIndex("read")),
                        cursor.getInt(cursor.getColumnIndex("status")),
                        cursor.getInt(cursor.getColumnIndex("type")),
                        cursor.getString(cursor.getColumnIndex("reply_path_present")),
                        cursor.getString(cursor.getColumnIndex("subject")),
                        cursor.getString(cursor.getColumnIndex("body")),
                        cursor.getString(cursor.getColumnIndex("service_center")),
                        cursor.getInt(cursor.getColumnIndex("locked")),
                        cursor.getInt(cursor.getColumnIndex("error_code")),
                        cursor.getInt(cursor.getColumnIndex("seen")));
                smsList.add(sms);
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return smsList;
    }

    /**
     * 按条件查询彩信数据库中的彩信
     */
    private List<MmsMessage> queryMmsWhere(String where) {
        // Same conversion as loadMmsBatch, with no row limit. syncMms passes it the gap-scan
        // selection built from local pdu ids.
        Cursor cursor = null;
        List<MmsMessage> smsList = new ArrayList<MmsMessage>();
        try {
            cursor = resolver.query(ContactsProviderHelper.uri, null, where, null,
                    "_id desc");
            while (cursor.moveToNext()) {
                // 存储彩信
                ContentValues pduValues = new ContentValues();
                pduValues.put("_id", cursor.getInt(cursor.getColumnIndex("_id")));
                pduValues.put("thread_id",
                        cursor.getInt(cursor.getColumnIndex("thread_id")));
                pduValues.put("date", cursor.getLong(cursor.getColumnIndex("date")));
                pduValues.put("msg_box", cursor.getString(cursor.getColumnIndex("msg_box")));
                pduValues.put("read", cursor.getInt(cursor.getColumnIndex("read")));

                pduValues.put("m_id", cursor.getString(cursor.getColumnIndex("m_id")));
                pduValues.put("sub", cursor.getString(cursor.getColumnIndex("sub")));
                pduValues.put("sub_cs", cursor.getString(cursor.getColumnIndex("sub_cs")));

                pduValues.put("ct_t", cursor.getString(cursor.getColumnIndex("ct_t")));
                pduValues.put("ct_l", cursor.getString(cursor.getColumnIndex("ct_l")));
                pduValues.put("exp", cursor.getString(cursor.getColumnIndex("exp")));
                pduValues.put("m_cls", cursor.getString(cursor.getColumnIndex("m_cls")));
                pduValues.put("m_type", cursor.getString(cursor.getColumnIndex("m_type")));
                pduValues.put("v", cursor.getString(cursor.getColumnIndex("v")));
                pduValues.put("m_size", cursor.getString(cursor.getColumnIndex("m_size")));
                pduValues.put("pri", cursor.getString(cursor.getColumnIndex("pri")));
                pduValues.put("rr", cursor.getString(cursor.getColumnIndex("rr")));
                pduValues.put("rpt_a", cursor.getString(cursor.getColumnIndex("rpt_a")));

                pduValues.put("resp_st", cursor.getString(cursor.getColumnIndex("resp_st")));
                pduValues.put("st", cursor.getString(cursor.getColumnIndex("st")));
                pduValues.put("tr_id", cursor.getString(cursor.getColumnIndex("tr_id")));
                pduValues.put("retr_st", cursor.getString(cursor.getColumnIndex("retr_st")));

                pduValues.put("retr_txt", cursor.getString(cursor.getColumnIndex("retr_txt")));
                pduValues.put("retr_txt_cs", cursor.getString(cursor.getColumnIndex("retr_txt_cs")));
                pduValues.put("read_status", cursor.getString(cursor.getColumnIndex("read_status")));
                pduValues.put("ct_cls", cursor.getString(cursor.getColumnIndex("ct_cls")));
                pduValues.put("resp_txt", cursor.getString(cursor.getColumnIndex("resp_txt")));

                pduValues.put("d_tm", cursor.getString(cursor.getColumnIndex("d_tm")));
                pduValues.put("d_rpt", cursor.getString(cursor.getColumnIndex("d_rpt")));
                pduValues.put("locked", cursor.getInt(cursor.getColumnIndex("locked")));
                pduValues.put("seen", cursor.getInt(cursor.getColumnIndex("seen")));
                MmsMessage msgMessage = new MmsMessage(pduValues.getAsInteger("_id"),
                        pduValues.getAsInteger("thread_id"),
                        pduValues.getAsLong("date"),
                        pduValues.getAsInteger("msg_box"),
                        pduValues.getAsInteger("read"),
                        pduValues.getAsString("m_id"),
                        pduValues.getAsString("sub"),
                        pduValues.getAsString("sub_cs"),
                        pduValues.getAsString("ct_t"),
                        pduValues.getAsString("ct_l"),
                        pduValues.getAsString("exp"),
                        pduValues.getAsString("m_cls"),
                        pduValues.getAsInteger("m_type"),
                        pduValues.getAsString("v"),
                        pduValues.getAsString("m_size"),
                        pduValues.getAsString("pri"),
                        pduValues.getAsString("rr"),
                        pduValues.getAsString("rpt_a"),
                        pduValues.getAsString("resp_st"),
                        pduValues.getAsString("st"),
                        pduValues.getAsString("tr_id"),
                        pduValues.getAsString("retr_st"),
                        pduValues.getAsString("retr_txt"),
                        pduValues.getAsString("retr_txt_cs"),
                        pduValues.getAsString("read_status"),
                        pduValues.getAsString("ct_cls"),
                        pduValues.getAsString("resp_txt"),
                        pduValues.getAsString("d_tm"),
                        pduValues.getAsString("d_rpt"),
                        pduValues.getAsInteger("locked"),
                        pduValues.getAsInteger("seen"));

                smsList.add(msgMessage);
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return smsList;
    }

    /**
     * 读取最新短信
     */
    private SmsInfo queryNewestSms() {
        // Only the first row of a newest-first cursor is used; null means no provider SMS outside
        // type 3, or an SQLiteException.
        Cursor cursor = null;
        try {
            cursor = resolver.query(SmsContract.uri, null, "type != 3", null,
                    "_id desc");
            if (cursor.moveToFirst()) {
                return new SmsInfo(
                        cursor.getInt(cursor.getColumnIndex("_id")),
                        cursor.getInt(cursor.getColumnIndex("thread_id")),
                        cursor.getString(cursor.getColumnIndex("address")),
                        cursor.getString(cursor.getColumnIndex("person")),
                        cursor.getLong(cursor.getColumnIndex("date")),
                        cursor.getInt(cursor.getColumnIndex("protocol")),
                        cursor.getInt(cursor.getColumnIndex("read")),
                        cursor.getInt(cursor.getColumnIndex("status")),
                        cursor.getInt(cursor.getColumnIndex("type")),
                        cursor.getString(cursor.getColumnIndex("reply_path_present")),
                        cursor.getString(cursor.getColumnIndex("subject")),
                        cursor.getString(cursor.getColumnIndex("body")),
                        cursor.getString(cursor.getColumnIndex("service_center")),
                        cursor.getInt(cursor.getColumnIndex("locked")),
                        cursor.getInt(cursor.getColumnIndex("error_code")),
                        cursor.getInt(cursor.getColumnIndex("seen")));
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 查询emessage_db数据库中的最新短信
     */
    private SmsInfo queryLatestSmsId() {
        // Reads the local row with the highest sms_id. Rows with no sms_id are left out, so the id
        // returned is always a real provider id. The returned SmsInfo uses sms_id as its id and
        // null as its thread id.
        Cursor cursor = null;
        try {
            cursor = database.query("sms", null,
                    "emessage_type =  0 AND type != 3 AND sms_id is not null ", null, null,
                    null, "sms_id desc");

            if (cursor.moveToFirst()) {
                return new SmsInfo(
                        cursor.getInt(cursor.getColumnIndex("sms_id")),
                        null,
                        cursor.getString(cursor.getColumnIndex("address")),
                        cursor.getString(cursor.getColumnIndex("person")),
                        cursor.getLong(cursor.getColumnIndex("date")),
                        cursor.getInt(cursor.getColumnIndex("protocol")),
                        cursor.getInt(cursor.getColumnIndex("read")),
                        cursor.getInt(cursor.getColumnIndex("status")),
                        cursor.getInt(cursor.getColumnIndex("type")),
                        cursor.getString(cursor.getColumnIndex("reply_path_present")),
                        cursor.getString(cursor.getColumnIndex("subject")),
                        cursor.getString(cursor.getColumnIndex("body")),
                        cursor.getString(cursor.getColumnIndex("service_center")),
                        cursor.getInt(cursor.getColumnIndex("locked")),
                        cursor.getInt(cursor.getColumnIndex("error_code")),
                        cursor.getInt(cursor.getColumnIndex("seen")));

            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 删除emessage_db数据库中的冗余短信息
     * 
     * @return 删除的短信数量
     */
    private int deleteOrphanSms() {
        // Collects every provider _id outside type 3, then deletes through SmsProvider.smsUri the
        // local rows of emessage_type 0, not type 3, whose sms_id is not in that list. Example:
        // ids 3, 7 and 9 give "( 3,7,9," and, once the last comma is removed, "( 3,7,9 )".
        StringBuilder sb = new StringBuilder();
        Cursor cursor = null;
        try {
            cursor = resolver.query(SmsContract.uri, new String[] {"_id"}, "type != 3", null, null);
            sb.append("( ");
            while (cursor.moveToNext()) {
                sb.append(cursor.getInt(cursor.getColumnIndex("_id"))).append(",");
            }
            sb.deleteCharAt(sb.length() - 1);
            sb.append(" )");
        } catch (SQLiteException e) {
            e.printStackTrace();
            // On SQLiteException the builder is nulled so that no delete runs with a partial list.
            sb = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // The delete count goes back to sync, which sends a change notice only when the total is
        // above zero.
        if (sb != null && sb.length() != 0) {
            return resolver.delete(SmsProvider.smsUri, "emessage_type = 0 AND type != 3  AND sms_id NOT IN "
                    + sb.toString(), null);
        }
        return 0;
    }

    /**
     * 删除emessage_db数据库中的冗余彩信
     */
    private int deleteOrphanMms() {
        // Same list building over provider MMS _id outside msg_box 3. The delete goes through
        // AddressUtils.uri and matches only on _id, with no msg_box filter on the local side.
        StringBuilder sb = new StringBuilder();
        Cursor cursor = null;
        try {
            cursor = resolver.query(ContactsProviderHelper.uri, new String[] {"_id"}, "msg_box != 3", null, null);
            sb.append("( ");
            while (cursor.moveToNext()) {
                sb.append(cursor.getInt(cursor.getColumnIndex("_id"))).append(",");
            }
            sb.deleteCharAt(sb.length() - 1);
            sb.append(" )");
        } catch (SQLiteException e) {
            e.printStackTrace();
            // As in deleteOrphanSms, a failed read nulls the builder so that no delete runs.
            sb = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (sb != null && sb.length() != 0) {
            return resolver.delete(AddressUtils.uri, "_id NOT IN " + sb.toString(), null);
        }
        return 0;
    }
}
