package org.ralvoto.messages.mms.pdu;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.ralvoto.messages.mms.MmsException;

/**
 * Loads and stores messages in the phone's MMS provider: the pdu row (content://mms/ID), its
 * addresses (content://mms/ID/addr: 137 from, 151 to) and its parts (content://mms/ID/part, the
 * data of each at content://mms/part/ID; a text part keeps its text in the "text" column). Header
 * texts are stored as ISO-8859-1 strings of their raw bytes, with the charset beside them.
 */
public final class ByteConverter {
    private final ContentResolver mResolver;

    private ByteConverter(Context context) {
        mResolver = context.getContentResolver();
    }

    public static ByteConverter getInstance(Context context) {
        return new ByteConverter(context);
    }

    /**
     * The raw bytes of a header text read back from the provider.
     */
    public static byte[] getBytes(String data) {
        try {
            return data.getBytes("iso-8859-1");
        } catch (UnsupportedEncodingException e) {
            return data.getBytes();
        }
    }

    static String toIsoString(byte[] data) {
        try {
            return new String(data, "iso-8859-1");
        } catch (UnsupportedEncodingException e) {
            return new String(data);
        }
    }

    /**
     * Types 128 (sent), 130 (notification) and 132 (retrieved) load; any other type, or a uri with
     * no row, throws.
     */
    public GenericPdu load(Uri uri) throws MmsException {
        Cursor c = mResolver.query(uri, new String[]{"_id", "m_type", "sub", "sub_cs", "date", "ct_l",
                "m_size", "exp"}, null, null, null);
        if (c == null) {
            throw new MmsException("Bad uri: " + uri);
        }
        GenericPdu pdu;
        long msgId;
        try {
            if (!c.moveToFirst()) {
                throw new MmsException("Nothing found: " + uri);
            }
            msgId = c.getLong(0);
            int type = c.getInt(1);
            if (type == 130) {
                NotificationInd ind = new NotificationInd();
                String location = c.getString(5);
                ind.mContentLocation = (location != null) ? getBytes(location) : null;
                ind.mMessageSize = c.getLong(6);
                ind.mExpiry = c.getLong(7);
                pdu = ind;
            } else if (type == 128 || type == 132) {
                MultimediaMessagePdu mm = (type == 128) ? new SendReq() : new DeliveryInd();
                if (!c.isNull(2)) {
                    mm.setSubject(new EncodedStringValue(c.getInt(3), getBytes(c.getString(2))));
                }
                mm.setDate(c.getLong(4));
                mm.setBody(loadParts(msgId));
                pdu = mm;
            } else {
                throw new MmsException("Unsupported message type: " + type);
            }
        } finally {
            c.close();
        }

        c = mResolver.query(Uri.parse("content://mms/" + msgId + "/addr"),
                new String[]{"address", "charset", "type"}, null, null, null);
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    EncodedStringValue address = new EncodedStringValue(c.getInt(1),
                            getBytes(c.getString(0)));
                    if (c.getInt(2) == 137) {
                        pdu.setFrom(address);
                    } else if (c.getInt(2) == 151 && pdu instanceof MultimediaMessagePdu) {
                        ((MultimediaMessagePdu) pdu).addTo(address);
                    }
                }
            } finally {
                c.close();
            }
        }
        return pdu;
    }

    /**
     * Inserts the message into uri (e.g. content://mms/outbox) with its addresses and parts, and
     * returns the new message's uri.
     */
    public Uri persist(GenericPdu pdu, Uri uri) throws MmsException {
        ContentValues values = new ContentValues();
        values.put("m_type", pdu.getMessageType());
        MultimediaMessagePdu mm = (pdu instanceof MultimediaMessagePdu) ? (MultimediaMessagePdu) pdu : null;
        if (mm != null) {
            values.put("date", mm.getDate());
            if (mm.getSubject() != null) {
                values.put("sub", toIsoString(mm.getSubject().getTextString()));
                values.put("sub_cs", mm.getSubject().getCharacterSet());
            }
        }
        if (pdu instanceof NotificationInd) {
            NotificationInd ind = (NotificationInd) pdu;
            if (ind.mContentLocation != null) {
                values.put("ct_l", toIsoString(ind.mContentLocation));
            }
            values.put("m_size", ind.mMessageSize);
            values.put("exp", ind.mExpiry);
        }
        Uri res = mResolver.insert(uri, values);
        if (res == null) {
            throw new MmsException("persist() failed: " + uri);
        }
        long msgId = ContentUris.parseId(res);
        Uri addrUri = Uri.parse("content://mms/" + msgId + "/addr");
        if (pdu.getFrom() != null) {
            persistAddress(addrUri, pdu.getFrom(), 137);
        }
        if (mm != null) {
            for (EncodedStringValue to : mm.getTo()) {
                persistAddress(addrUri, to, 151);
            }
            MessageBody body = mm.getBody();
            for (int i = 0; i < body.getPartsNum(); i++) {
                persistPart(body.getPart(i), msgId, i);
            }
        }
        return res;
    }

    private void persistAddress(Uri addrUri, EncodedStringValue address, int type) {
        ContentValues values = new ContentValues();
        values.put("address", toIsoString(address.getTextString()));
        values.put("charset", address.getCharacterSet());
        values.put("type", type);
        mResolver.insert(addrUri, values);
    }

    /**
     * Replaces the stored parts of the message at uri with the parts of body, and points each part
     * of body at its new stored copy.
     */
    public void convert(Uri uri, MessageBody body) throws MmsException {
        long msgId = ContentUris.parseId(uri);
        Uri partsUri = Uri.parse("content://mms/" + msgId + "/part");
        List<Long> oldIds = new ArrayList<Long>();
        Cursor c = mResolver.query(partsUri, new String[]{"_id"}, null, null, null);
        if (c != null) {
            while (c.moveToNext()) {
                oldIds.add(c.getLong(0));
            }
            c.close();
        }
        for (int i = 0; i < body.getPartsNum(); i++) {
            persistPart(body.getPart(i), msgId, i);
        }
        // The old parts go last: a part of body may still read its data from one of them.
        for (long id : oldIds) {
            mResolver.delete(Uri.parse("content://mms/part/" + id), null, null);
        }
    }

    /**
     * A text part stores its text; any other part copies its data, or else the content of its
     * data uri, into the stored part's file.
     */
    private void persistPart(RetrievedMessage part, long msgId, int seq) throws MmsException {
        String type = new String(part.getContentType());
        ContentValues values = new ContentValues();
        values.put("seq", seq);
        values.put("ct", type);
        values.put("chset", part.getCharset());
        if (part.getContentLocation() != null) {
            values.put("cl", toIsoString(part.getContentLocation()));
        }
        if (part.getName() != null) {
            values.put("name", toIsoString(part.getName()));
        }
        if (part.getFilename() != null) {
            values.put("fn", toIsoString(part.getFilename()));
        }
        boolean text = "text/plain".equals(type);
        if (text) {
            values.put("text", new EncodedStringValue(part.getCharset(), part.getData()).getString());
        }
        Uri res = mResolver.insert(Uri.parse("content://mms/" + msgId + "/part"), values);
        if (res == null) {
            throw new MmsException("Failed to persist part: " + type);
        }
        Uri dataUri = Uri.parse("content://mms/part/" + ContentUris.parseId(res));
        if (!text) {
            InputStream in = null;
            OutputStream out = null;
            try {
                out = mResolver.openOutputStream(dataUri);
                if (part.getData() != null) {
                    out.write(part.getData());
                } else {
                    in = mResolver.openInputStream(part.getDataUri());
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                }
            } catch (IOException e) {
                throw new MmsException("Failed to store part data: " + e.getMessage());
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                    throw new MmsException("Failed to close part data: " + e.getMessage());
                }
            }
        }
        part.setDataUri(dataUri);
    }

    /**
     * A text part is loaded with its text as UTF-8 data; any other part only with its data uri.
     */
    private MessageBody loadParts(long msgId) {
        MessageBody body = new MessageBody();
        Cursor c = mResolver.query(Uri.parse("content://mms/" + msgId + "/part"),
                new String[]{"_id", "ct", "name", "fn", "cl", "text"}, null, null, "seq");
        if (c == null) {
            return body;
        }
        try {
            while (c.moveToNext()) {
                RetrievedMessage part = new RetrievedMessage();
                part.setContentType(getBytes(c.getString(1)));
                part.mName = c.isNull(2) ? null : getBytes(c.getString(2));
                part.mFilename = c.isNull(3) ? null : getBytes(c.getString(3));
                part.setContentLocation(c.isNull(4) ? null : getBytes(c.getString(4)));
                part.setDataUri(Uri.parse("content://mms/part/" + c.getLong(0)));
                if ("text/plain".equals(c.getString(1))) {
                    part.setCharset(106);
                    part.setData(c.isNull(5) ? new byte[0] : c.getString(5).getBytes(StandardCharsets.UTF_8));
                }
                body.addPart(part);
            }
        } finally {
            c.close();
        }
        return body;
    }
}
