/*
 * Debug screen that wires eleven buttons to one click handler, which dispatches on the view id.
 * Some clicks call MessageStore operations: backup, delete, starting and stopping a sync service,
 * and change notification. Others query the sms7pro root or AddressUtils.baseUri through the
 * ContentResolver and walk every row, reading each named column into a ContentValues. onCreate
 * must run before any click, because it sets the layout, stores the context and store, and
 * registers the listener.
 */
package org.ralvoto.messages.provider;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;

public class TestActivity extends Activity implements View.OnClickListener {

    /**
     * Set to this activity in onCreate; the query branches use it to reach the ContentResolver, so
     * it is null until onCreate runs.
     */
    private Context context;
    private DatabaseHelperFactory helperFactory;
    /**
     * Assigned in onCreate from MessageStore.getInstance. Five click branches delegate to it:
     * deleteAll, delete, mms, sync and insert.
     */
    private MessageStore messageStore;

    private  Button mimeTypeButton;
    private  Button refreshButton;
    private  Button deleteAllButton;
    private  Button deleteButton;
    private  Button smsQueryButton;
    private  Button mmsDumpButton;
    private  Button mmsButton;

    private  Button syncButton;
    private  Button logButton;
    private  Button reloadButton;
    private  Button insertButton;

    /**
     * Checks the id against ViewIds in an if-else chain, so the first match wins. The refresh and
     * reload branches are empty, so those clicks only produce the log line below.
     */
    @Override
    public void onClick(View v) {
        Log.e("lmf", "onclick>>>");

        if (v.getId() == ViewIds.mimeTypeButton) {
            Log.e("lmf", MimeTypeMap.getSingleton().getMimeTypeFromExtension("png"));
        } else if (v.getId() == ViewIds.refreshButton) {

        } else if (v.getId() == ViewIds.deleteAllButton) {
            // The deleteAllButton branch calls backupDatabase, not a delete; go by the call when
            // changing it.
            messageStore.backupDatabase();
        } else if (v.getId() == ViewIds.deleteButton) {
            messageStore.deleteDatabase();
        } else if (v.getId() == ViewIds.smsQueryButton) {
            // Declared outside the try so the finally block can close it. It stays null if query
            // throws before assignment.
            Cursor cr = null;
            try {
                // All-null projection, selection, arguments and sort order ask for every column of
                // every row the provider returns at the sms7pro root.
                cr = context.getContentResolver().query(SmsProvider.smsUri, null, null, null, null);

                // A fresh cursor sits before the first row, so moveToNext visits each row once and
                // returns false after the last. An empty result skips the loop.
                while (cr.moveToNext()) {
                    ContentValues values = new ContentValues();
                    // getColumnIndex returns -1 for a column the cursor lacks. Only
                    // SQLiteException is caught below, so any other exception a read raises leaves
                    // onClick.
                    values.put("_id", cr.getInt(cr.getColumnIndex("_id")));
                    values.put("sms_id", cr.getInt(cr.getColumnIndex("sms_id")));
                    values.put("thread_id", cr.getInt(cr.getColumnIndex("thread_id")));
                    values.put("address", cr.getString(cr.getColumnIndex("address")));
                    values.put("person", cr.getString(cr.getColumnIndex("person")));
                    values.put("date", cr.getLong(cr.getColumnIndex("date")));
                    values.put("protocol", cr.getInt(cr.getColumnIndex("protocol")));
                    values.put("read", cr.getInt(cr.getColumnIndex("read")));
                    values.put("status", cr.getInt(cr.getColumnIndex("status")));
                    values.put("type", cr.getInt(cr.getColumnIndex("type")));
                    values.put("reply_path_present", cr.getString(cr.getColumnIndex("reply_path_present")));
                    values.put("subject", cr.getString(cr.getColumnIndex("subject")));
                    values.put("body", cr.getString(cr.getColumnIndex("body")));
                    values.put("service_center", cr.getString(cr.getColumnIndex("service_center")));
                    values.put("locked", cr.getInt(cr.getColumnIndex("locked")));
                    values.put("error_code", cr.getInt(cr.getColumnIndex("error_code")));
                    values.put("seen", cr.getInt(cr.getColumnIndex("seen")));
                    values.put("emessage_address", cr.getInt(cr.getColumnIndex("emessage_address")));
                    values.put("emessage_id", cr.getInt(cr.getColumnIndex("emessage_id")));
                }
            } catch (SQLiteException ex) {
                ex.printStackTrace();
            } finally {
                // The guard skips close when query threw or never assigned the cursor, which
                // avoids a second exception inside finally.
                if (cr != null) {
                    cr.close();
                }
            }
        } else if (v.getId() == ViewIds.mmsDumpButton) {
            dumpMmsTable();
        } else if (v.getId() == ViewIds.mmsButton) {
            // The mms button starts the sync service, and the sync button below stops it.
            messageStore.startSyncService();
        } else if (v.getId() == ViewIds.syncButton) {
            messageStore.stopSyncService();
        } else if (v.getId() == ViewIds.logButton) {
            Log.e("lmf", "onclick>>9>");
        } else if (v.getId() == ViewIds.reloadButton) {

        } else if (v.getId() == ViewIds.insertButton) {

            Log.i("xsm", "----------------------------- used new insert");

            // Only a log line precedes this notification; no row is inserted in this branch.
            messageStore.notifyChange();
        }
    }


    /**
     * Queries AddressUtils.baseUri with no projection, filter or sort, and walks every row the
     * same way as the SMS query branch. A fresh ContentValues is made for each row, and most
     * columns are read with getString. Only SQLiteException is caught, and the cursor is closed in
     * finally whether or not the walk completes.
     */
    private void dumpMmsTable() {
        Cursor cr = null;
        try {
            cr = context.getContentResolver().query(AddressUtils.baseUri, null, null, null, null);

            // Loops once per row; an empty result leaves the loop body unrun.
            while (cr.moveToNext()) {
                ContentValues values = new ContentValues();
                values.put("_id", cr.getInt(cr.getColumnIndex("_id")));
                values.put("thread_id", cr.getInt(cr.getColumnIndex("thread_id")));
                values.put("date", cr.getLong(cr.getColumnIndex("date")));
                values.put("msg_box", cr.getString(cr.getColumnIndex("msg_box")));
                values.put("read", cr.getString(cr.getColumnIndex("read")));
                values.put("m_id", cr.getString(cr.getColumnIndex("m_id")));
                values.put("sub", cr.getString(cr.getColumnIndex("sub")));
                values.put("sub_cs", cr.getString(cr.getColumnIndex("sub_cs")));
                values.put("ct_t", cr.getString(cr.getColumnIndex("ct_t")));
                values.put("ct_l", cr.getString(cr.getColumnIndex("ct_l")));
                values.put("exp", cr.getString(cr.getColumnIndex("exp")));
                values.put("m_cls", cr.getString(cr.getColumnIndex("m_cls")));
                values.put("m_type", cr.getString(cr.getColumnIndex("m_type")));

                values.put("v", cr.getString(cr.getColumnIndex("v")));
                values.put("m_size", cr.getString(cr.getColumnIndex("m_size")));
                values.put("pri", cr.getString(cr.getColumnIndex("pri")));
                values.put("rr", cr.getString(cr.getColumnIndex("rr")));
                values.put("rpt_a", cr.getString(cr.getColumnIndex("rpt_a")));
                values.put("resp_st", cr.getString(cr.getColumnIndex("resp_st")));
                values.put("st", cr.getString(cr.getColumnIndex("st")));
                values.put("tr_id", cr.getString(cr.getColumnIndex("tr_id")));
                values.put("retr_st", cr.getString(cr.getColumnIndex("retr_st")));
                values.put("retr_txt", cr.getString(cr.getColumnIndex("retr_txt")));
                values.put("retr_txt_cs", cr.getString(cr.getColumnIndex("retr_txt_cs")));
                values.put("read_status", cr.getString(cr.getColumnIndex("read_status")));
                values.put("ct_cls", cr.getString(cr.getColumnIndex("ct_cls")));
                values.put("resp_txt", cr.getString(cr.getColumnIndex("resp_txt")));
                values.put("d_tm", cr.getString(cr.getColumnIndex("d_tm")));
                values.put("d_rpt", cr.getString(cr.getColumnIndex("d_rpt")));
                values.put("locked", cr.getString(cr.getColumnIndex("locked")));
                values.put("seen", cr.getString(cr.getColumnIndex("seen")));

            }
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            // cr is null when query throws, so close is guarded to keep finally from failing.
            if (cr != null) {
                cr.close();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the findViewById calls; without the inflated layout they would find no
        // buttons, and the setOnClickListener calls would fail.
        setContentView(LayoutResourceIds.layoutResourceId);

        // Stored so onClick and dumpMmsTable can call getContentResolver.
        context = this;
        helperFactory = DatabaseHelperFactory.getHelper(this);
        // Must be assigned before any click, because five onClick branches dereference it.
        messageStore = MessageStore.getInstance(context);

        mimeTypeButton = (Button) findViewById(ViewIds.mimeTypeButton);
        refreshButton = (Button) findViewById(ViewIds.refreshButton);
        deleteAllButton = (Button) findViewById(ViewIds.deleteAllButton);
        deleteButton = (Button) findViewById(ViewIds.deleteButton);
        smsQueryButton = (Button) findViewById(ViewIds.smsQueryButton);
        mmsDumpButton = (Button) findViewById(ViewIds.mmsDumpButton);
        mmsButton = (Button) findViewById(ViewIds.mmsButton);

        syncButton = (Button) findViewById(ViewIds.syncButton);
        logButton = (Button) findViewById(ViewIds.logButton);
        reloadButton = (Button) findViewById(ViewIds.reloadButton);
        insertButton = (Button) findViewById(ViewIds.insertButton);


        // Registers this activity as the single listener for all eleven buttons, so every click
        // reaches onClick and is told apart there by id.
        mimeTypeButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        deleteAllButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        smsQueryButton.setOnClickListener(this);
        mmsDumpButton.setOnClickListener(this);
        mmsButton.setOnClickListener(this);
        syncButton.setOnClickListener(this);
        logButton.setOnClickListener(this);
        reloadButton.setOnClickListener(this);
        insertButton.setOnClickListener(this);
    }
}
