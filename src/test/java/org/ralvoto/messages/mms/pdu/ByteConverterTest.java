package org.ralvoto.messages.mms.pdu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralvoto.host.PhoneProviders;
import org.ralvoto.messages.mms.MmsException;
import org.ralvoto.messages.model2.PreviewSource;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Messages stored in and loaded from the phone's MMS provider (the stand-in). */
@RunWith(RobolectricTestRunner.class)
public class ByteConverterTest {
    public static final byte[] IMAGE = {(byte) 0xff, (byte) 0xd8, 1, 2, 3, 0, (byte) 0xff, (byte) 0xd9};

    /** A sent message from 10086 to two numbers: a text part and a JPEG part. */
    public static Uri persistTextAndImage(String subject, int charset) throws Exception {
        SendReq req = new SendReq();
        req.setSubject(new EncodedStringValue(charset, subject.getBytes(Charset.forName(
                CharacterSets.getCharsetName(charset)))));
        req.setFrom(new EncodedStringValue(106, "10086".getBytes()));
        req.addTo(new EncodedStringValue(106, "13800000001".getBytes()));
        req.addTo(new EncodedStringValue(106, "13800000002".getBytes()));
        req.setDate(1700000000L);
        RetrievedMessage text = new RetrievedMessage();
        text.setContentType("text/plain".getBytes());
        text.setCharset(106);
        text.setData("Hi there, 你好".getBytes(StandardCharsets.UTF_8));
        req.getBody().addPart(text);
        RetrievedMessage image = new RetrievedMessage();
        image.setContentType("image/jpeg".getBytes());
        image.setContentLocation("photo.jpg".getBytes());
        image.setData(IMAGE);
        req.getBody().addPart(image);
        return ByteConverter.getInstance(RuntimeEnvironment.getApplication())
                .persist(req, Uri.parse("content://mms/outbox"));
    }

    public static byte[] read(Uri uri) throws Exception {
        InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[256];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    @Before
    public void setUp() {
        PhoneProviders.install();
    }

    @Test
    public void persistedMessageLoadsBackWithPartsSubjectAndAddresses() throws Exception {
        Uri uri = persistTextAndImage("Weekend photos", 106);

        GenericPdu pdu = ByteConverter.getInstance(RuntimeEnvironment.getApplication()).load(uri);

        assertTrue(pdu instanceof SendReq);
        SendReq req = (SendReq) pdu;
        assertEquals("Weekend photos", req.getSubject().getString());
        assertEquals("10086", req.getFrom().getString());
        assertEquals(2, req.getTo().size());
        assertEquals("13800000002", req.getTo().get(1).getString());
        assertEquals(1700000000L, req.getDate());
        MessageBody body = req.getBody();
        assertEquals(2, body.getPartsNum());
        assertEquals("text/plain", new String(body.getPart(0).getContentType()));
        assertEquals("Hi there, 你好", new String(body.getPart(0).getData(), StandardCharsets.UTF_8));
        assertEquals("image/jpeg", new String(body.getPart(1).getContentType()));
        assertEquals("photo.jpg", new String(body.getPart(1).getContentLocation()));
        assertArrayEquals(IMAGE, read(body.getPart(1).getDataUri()));
    }

    /** The message list reads the subject from the pdu row as MessageItemData does. */
    @Test
    public void storedSubjectDecodesWithItsCharset() throws Exception {
        Uri uri = persistTextAndImage("周末的照片", 2025);

        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri,
                new String[]{"sub", "sub_cs"}, null, null, null);
        c.moveToFirst();
        String subject = new EncodedStringValue(c.getInt(1), ByteConverter.getBytes(c.getString(0))).getString();
        c.close();

        assertEquals("周末的照片", subject);
    }

    /** SavePreviewRunnable's path: the parts are stored anew and the old ones removed. */
    @Test
    public void convertReplacesThePartsAndKeepsTheirData() throws Exception {
        Uri uri = persistTextAndImage("s", 106);
        PreviewSource source = PreviewSource.fromUri(RuntimeEnvironment.getApplication(), uri);
        ByteConverter converter = ByteConverter.getInstance(RuntimeEnvironment.getApplication());
        Uri oldImage = source.getPart(0).getImage().getUri();

        MessageBody body = source.build();
        converter.convert(uri, body);
        source.store(body);

        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        Cursor c = cr.query(Uri.parse("content://mms/part"), null, null, null, null);
        assertEquals(2, c.getCount());
        c.close();
        assertEquals(0, cr.query(oldImage, null, null, null, null).getCount());
        assertArrayEquals(IMAGE, read(source.getPart(0).getImage().getUri()));
        MessageBody loaded = PreviewSource.load(RuntimeEnvironment.getApplication(), uri);
        assertEquals("Hi there, 你好", new String(loaded.getPart(0).getData(), StandardCharsets.UTF_8));
    }

    /** A notification loads as one, and has no body for a slideshow. */
    @Test
    public void notificationLoadsWithoutBody() throws Exception {
        ContentValues values = new ContentValues();
        values.put("m_type", 130);
        values.put("ct_l", "http://mmsc.example/abc");
        values.put("m_size", 2048);
        values.put("exp", 1700003600L);
        Uri uri = RuntimeEnvironment.getApplication().getContentResolver()
                .insert(Uri.parse("content://mms/inbox"), values);

        NotificationInd ind = (NotificationInd) ByteConverter.getInstance(RuntimeEnvironment.getApplication())
                .load(uri);

        assertEquals("http://mmsc.example/abc", new String(ind.getContentLocation()));
        assertEquals(2048L, ind.getMessageSize());
        assertEquals(1700003600L, ind.getExpiry());
        try {
            PreviewSource.load(RuntimeEnvironment.getApplication(), uri);
            fail();
        } catch (MmsException expected) {
        }
        try {
            PreviewSource.load(RuntimeEnvironment.getApplication(),
                    ContentUris.withAppendedId(Uri.parse("content://mms"), 999));
            fail();
        } catch (MmsException expected) {
        }
    }
}
