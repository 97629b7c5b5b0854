package org.ralvoto.messages.transaction;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.google.android.mms.pdu.PduBody;
import com.google.android.mms.pdu.PduComposer;
import com.google.android.mms.pdu.PduParser;
import com.google.android.mms.pdu.PduPart;
import com.google.android.mms.pdu.RetrieveConf;
import com.google.android.mms.pdu.SendConf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ralvoto.messages.mms.MmsException;
import org.ralvoto.messages.mms.pdu.ByteConverter;
import org.ralvoto.messages.mms.pdu.DeliveryInd;
import org.ralvoto.messages.mms.pdu.EncodedStringValue;
import org.ralvoto.messages.mms.pdu.MessageBody;
import org.ralvoto.messages.mms.pdu.NotificationInd;
import org.ralvoto.messages.mms.pdu.RetrievedMessage;
import org.ralvoto.messages.mms.pdu.SendReq;

/**
 * Sends and downloads MMS through the carrier's MMS centre (the mmsc of the preferred APN) over
 * HTTP, the PDUs encoded by the platform's PDU composer and parser. Extras: "uri", the message in
 * the phone's provider (content://mms/ID), and "type": 1 downloads the notification there into the
 * inbox, 2 sends the message there and moves it to the sent box. Each ends with
 * TRANSACTION_COMPLETED_ACTION: "state" 1 when it went, 2 when it failed, and the message's "uri".
 */
public class TransactionService extends IntentService {
    private static final String TAG = "TransactionService";
    public static final String TRANSACTION_COMPLETED_ACTION = "android.intent.action.TRANSACTION_COMPLETED_ACTION";
    private static final Uri PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn");
    private static final Uri INBOX_URI = Uri.parse("content://mms/inbox");

    public TransactionService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Uri uri = Uri.parse(intent.getStringExtra("uri"));
        boolean done = false;
        try {
            if (intent.getIntExtra("type", 0) == 1) {
                uri = download(uri);
            } else {
                send(uri);
            }
            done = true;
        } catch (MmsException e) {
            Log.e(TAG, "transaction failed: " + uri, e);
        } catch (IOException e) {
            Log.e(TAG, "transaction failed: " + uri, e);
        }
        Intent completed = new Intent(TRANSACTION_COMPLETED_ACTION);
        completed.setPackage(getPackageName());
        completed.putExtra("uri", uri.toString());
        completed.putExtra("state", done ? 1 : 2);
        sendBroadcast(completed);
    }

    private void send(Uri uri) throws MmsException, IOException {
        SendReq req = (SendReq) ByteConverter.getInstance(this).load(uri);
        com.google.android.mms.pdu.SendReq pdu = new com.google.android.mms.pdu.SendReq();
        for (EncodedStringValue to : req.getTo()) {
            pdu.addTo(new com.google.android.mms.pdu.EncodedStringValue(to.getCharacterSet(), to.getTextString()));
        }
        if (req.getSubject() != null) {
            pdu.setSubject(new com.google.android.mms.pdu.EncodedStringValue(req.getSubject().getCharacterSet(),
                    req.getSubject().getTextString()));
        }
        pdu.setDate(req.getDate());
        PduBody body = new PduBody();
        MessageBody parts = req.getBody();
        for (int i = 0; i < parts.getPartsNum(); i++) {
            RetrievedMessage part = parts.getPart(i);
            PduPart pduPart = new PduPart();
            pduPart.setContentType(part.getContentType());
            if (part.getContentLocation() != null) {
                pduPart.setContentLocation(part.getContentLocation());
            }
            pduPart.setCharset(part.getCharset());
            if (part.getData() != null) {
                pduPart.setData(part.getData());
            } else {
                pduPart.setDataUri(part.getDataUri());
            }
            body.addPart(pduPart);
        }
        pdu.setBody(body);
        byte[] data = new PduComposer(this, pdu).make();
        if (data == null) {
            throw new MmsException("Cannot encode " + uri);
        }
        com.google.android.mms.pdu.GenericPdu conf = new PduParser(http(mmsCenter(), data), true).parse();
        if (!(conf instanceof SendConf) || ((SendConf) conf).getResponseStatus() != 128) {
            throw new MmsException("Refused by the MMS centre: " + uri);
        }
        ContentValues values = new ContentValues();
        values.put("msg_box", 2);
        getContentResolver().update(uri, values, null, null);
    }

    /**
     * Stores the message the notification at uri names in the inbox, removes the notification and
     * returns the new message's uri.
     */
    private Uri download(Uri uri) throws MmsException, IOException {
        NotificationInd ind = (NotificationInd) ByteConverter.getInstance(this).load(uri);
        com.google.android.mms.pdu.GenericPdu pdu = new PduParser(http(new String(ind.getContentLocation()), null),
                true).parse();
        if (!(pdu instanceof RetrieveConf)) {
            throw new MmsException("No message at " + new String(ind.getContentLocation()));
        }
        RetrieveConf conf = (RetrieveConf) pdu;
        DeliveryInd msg = new DeliveryInd();
        if (conf.getFrom() != null) {
            msg.setFrom(new EncodedStringValue(conf.getFrom().getCharacterSet(), conf.getFrom().getTextString()));
        }
        if (conf.getSubject() != null) {
            msg.setSubject(new EncodedStringValue(conf.getSubject().getCharacterSet(),
                    conf.getSubject().getTextString()));
        }
        msg.setDate(conf.getDate());
        PduBody body = conf.getBody();
        for (int i = 0; i < body.getPartsNum(); i++) {
            PduPart pduPart = body.getPart(i);
            RetrievedMessage part = new RetrievedMessage();
            part.setContentType(pduPart.getContentType());
            part.setContentLocation(pduPart.getContentLocation() != null ? pduPart.getContentLocation()
                    : pduPart.getName());
            part.setCharset(pduPart.getCharset());
            part.setData(pduPart.getData());
            msg.getBody().addPart(part);
        }
        Uri res = ByteConverter.getInstance(this).persist(msg, INBOX_URI);
        getContentResolver().delete(uri, null, null);
        return res;
    }

    private String mmsCenter() throws MmsException {
        Cursor c = getContentResolver().query(PREFERRED_APN_URI, new String[]{"mmsc"}, null, null, null);
        if (c == null) {
            throw new MmsException("No APN");
        }
        try {
            if (!c.moveToFirst() || c.getString(0) == null) {
                throw new MmsException("The APN names no MMS centre");
            }
            return c.getString(0);
        } finally {
            c.close();
        }
    }

    /**
     * POSTs pdu to url, or GETs url when pdu is null, and returns the answer.
     */
    private static byte[] http(String url, byte[] pdu) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestProperty("Accept", "*/*, application/vnd.wap.mms-message, application/vnd.wap.sic");
            if (pdu != null) {
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/vnd.wap.mms-message");
                OutputStream out = conn.getOutputStream();
                out.write(pdu);
                out.close();
            }
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode() + " from " + url);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                answer.write(buffer, 0, len);
            }
            in.close();
            return answer.toByteArray();
        } finally {
            conn.disconnect();
        }
    }
}
