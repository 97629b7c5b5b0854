package org.ralvoto.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Stand-in for the carrier's MMS centre (http://mmsc.example/mms, through stubs/host/hosts) and for
 * the phone's preferred APN that names it (content://telephony/carriers/preferapn, column mmsc).
 * It only moves PDUs: a POST is kept in sent() and answered with a send-conf "OK"; deliver() keeps
 * a PDU for download and puts its notification (m_type 130) in the phone's MMS inbox, as the
 * carrier's WAP push would; a GET of that location answers the PDU.
 */
public final class MmsCenter {
    public static final String URL = "http://mmsc.example/mms";
    private static final List<byte[]> SENT = new CopyOnWriteArrayList<>();
    private static final Map<String, byte[]> STORED = new ConcurrentHashMap<>();
    /** X-Mms-Message-Type send-conf, Transaction-Id "1", MMS-Version 1.2, Response-Status OK. */
    private static final byte[] SEND_CONF = {(byte) 0x8C, (byte) 0x81, (byte) 0x98, '1', 0, (byte) 0x8D, (byte) 0x92,
        (byte) 0x92, (byte) 0x80};

    private MmsCenter() {
    }

    /** Call after PhoneProviders.install(). */
    public static void install() throws IOException {
        SENT.clear();
        Robolectric.setupContentProvider(Apn.class, "telephony");
        WebHosts.handle("mmsc.example", "/mms", MmsCenter::serve);
    }

    /** The PDUs posted so far, oldest first. */
    public static List<byte[]> sent() {
        return SENT;
    }

    /** Keeps pdu for download and notifies the phone of it from address from; returns the notification's uri. */
    public static Uri deliver(String from, byte[] pdu) {
        String location = URL + "/" + (STORED.size() + 1);
        STORED.put(Uri.parse(location).getPath(), pdu);
        ContentValues values = new ContentValues();
        values.put("m_type", 130);
        values.put("ct_l", location);
        values.put("m_size", pdu.length);
        values.put("date", System.currentTimeMillis() / 1000);
        values.put("exp", System.currentTimeMillis() / 1000 + 7 * 24 * 3600);
        Uri uri = RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://mms/inbox"), values);
        values = new ContentValues();
        values.put("address", from);
        values.put("charset", 106);
        values.put("type", 137);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(Uri.parse("content://mms/" + ContentUris.parseId(uri) + "/addr"), values);
        return uri;
    }

    private static void serve(HttpExchange exchange) throws IOException {
        byte[] answer;
        if ("POST".equals(exchange.getRequestMethod())) {
            SENT.add(exchange.getRequestBody().readAllBytes());
            answer = SEND_CONF;
        } else {
            answer = STORED.get(exchange.getRequestURI().getPath());
        }
        if (answer == null) {
            WebHosts.reply(exchange, 404, "");
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.wap.mms-message");
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
        exchange.close();
    }

    /** The preferred APN: only its mmsc. */
    public static final class Apn extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"mmsc"});
            cursor.addRow(new Object[] {URL});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
