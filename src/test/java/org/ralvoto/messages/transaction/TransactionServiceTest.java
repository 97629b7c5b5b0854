package org.ralvoto.messages.transaction;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.google.android.mms.pdu.PduBody;
import com.google.android.mms.pdu.PduComposer;
import com.google.android.mms.pdu.PduParser;
import com.google.android.mms.pdu.PduPart;
import com.google.android.mms.pdu.RetrieveConf;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralvoto.host.MmsCenter;
import org.ralvoto.host.PhoneProviders;
import org.ralvoto.messages.mms.pdu.ByteConverter;
import org.ralvoto.messages.mms.pdu.DeliveryInd;
import org.ralvoto.messages.mms.pdu.EncodedStringValue;
import org.ralvoto.messages.mms.pdu.RetrievedMessage;
import org.ralvoto.messages.mms.pdu.SendReq;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** MMS send and download through TransactionService and the MMS centre stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TransactionServiceTest {
    private static final byte[] JPEG = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
    private Application app;

    @Before
    public void setUp() throws Exception {
        PhoneProviders.install();
        MmsCenter.install();
        app = RuntimeEnvironment.getApplication();
    }

    private Intent run(Uri uri, int type) {
        Intent intent = new Intent(app, TransactionService.class).putExtra("uri", uri.toString()).putExtra("type", type);
        Robolectric.buildIntentService(TransactionService.class, intent).create().handleIntent();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent completed = sent.get(sent.size() - 1);
        assertEquals(TransactionService.TRANSACTION_COMPLETED_ACTION, completed.getAction());
        return completed;
    }

    private int box(Uri uri) {
        try (Cursor c = app.getContentResolver().query(uri, new String[] {"msg_box"}, null, null, null)) {
            return c.moveToFirst() ? c.getInt(0) : -1;
        }
    }

    @Test
    public void sendPostsThePduAndMovesTheMessageToSent() throws Exception {
        SendReq req = new SendReq();
        req.addTo(new EncodedStringValue(106, "+15551234567".getBytes()));
        RetrievedMessage part = new RetrievedMessage();
        part.setContentType("image/jpeg".getBytes());
        part.setContentLocation("cat.jpg".getBytes());
        part.setData(JPEG);
        req.getBody().addPart(part);
        Uri uri = ByteConverter.getInstance(app).persist(req, Uri.parse("content://mms/outbox"));

        assertEquals(1, run(uri, 2).getIntExtra("state", 0));
        assertEquals(2, box(uri));
        com.google.android.mms.pdu.SendReq posted =
                (com.google.android.mms.pdu.SendReq) new PduParser(MmsCenter.sent().get(0), true).parse();
        assertEquals("+15551234567", posted.getTo()[0].getString());
        assertEquals("cat.jpg", new String(posted.getBody().getPart(0).getContentLocation()));
        assertArrayEquals(JPEG, posted.getBody().getPart(0).getData());
    }

    @Test
    public void downloadStoresTheRetrievedMessageInPlaceOfTheNotification() throws Exception {
        RetrieveConf conf = new RetrieveConf();
        conf.setFrom(new com.google.android.mms.pdu.EncodedStringValue("+15557654321"));
        conf.setDate(1700000000L);
        conf.setTransactionId("t1".getBytes());
        conf.setContentType("application/vnd.wap.multipart.mixed".getBytes());
        PduBody body = new PduBody();
        PduPart text = new PduPart();
        text.setContentType("text/plain".getBytes());
        text.setCharset(106);
        text.setContentLocation("text.txt".getBytes());
        text.setData("hello".getBytes());
        body.addPart(text);
        PduPart image = new PduPart();
        image.setContentType("image/jpeg".getBytes());
        image.setContentLocation("cat.jpg".getBytes());
        image.setData(JPEG);
        body.addPart(image);
        conf.setBody(body);
        Uri notification = MmsCenter.deliver("+15557654321", new PduComposer(app, conf).make());

        Intent completed = run(notification, 1);
        assertEquals(1, completed.getIntExtra("state", 0));
        assertEquals(-1, box(notification));
        Uri retrieved = Uri.parse(completed.getStringExtra("uri"));
        assertEquals(1, box(retrieved));
        DeliveryInd msg = (DeliveryInd) ByteConverter.getInstance(app).load(retrieved);
        assertEquals("+15557654321", msg.getFrom().getString());
        assertEquals("hello", new String(msg.getBody().getPart(0).getData()));
        byte[] stored = app.getContentResolver().openInputStream(msg.getBody().getPart(1).getDataUri()).readAllBytes();
        assertArrayEquals(JPEG, stored);
    }

    @Test
    public void aMessageTheCentreDoesNotHoldFailsAndKeepsTheNotification() {
        ContentValues values = new ContentValues();
        values.put("m_type", 130);
        values.put("ct_l", MmsCenter.URL + "/gone");
        Uri notification = app.getContentResolver().insert(Uri.parse("content://mms/inbox"), values);

        assertEquals(2, run(notification, 1).getIntExtra("state", 0));
        assertEquals(1, box(notification));
        try (Cursor c = app.getContentResolver().query(Uri.parse("content://mms/inbox"), null, null, null, null)) {
            assertTrue(c.getCount() == 1);
        }
    }
}
