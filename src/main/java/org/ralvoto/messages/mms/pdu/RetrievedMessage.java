package org.ralvoto.messages.mms.pdu;

import android.net.Uri;

/**
 * One part of a message: its type, names and charset, and either its data or the uri of the
 * stored part (content://mms/part/ID) that holds the data.
 */
public class RetrievedMessage {
    private byte[] mContentType;
    private byte[] mContentLocation;
    byte[] mName;
    byte[] mFilename;
    private int mCharset;
    private byte[] mData;
    private Uri mDataUri;

    public byte[] getContentType() {
        return mContentType;
    }

    public void setContentType(byte[] contentType) {
        mContentType = contentType;
    }

    public byte[] getContentLocation() {
        return mContentLocation;
    }

    public void setContentLocation(byte[] contentLocation) {
        mContentLocation = contentLocation;
    }

    public byte[] getName() {
        return mName;
    }

    public byte[] getFilename() {
        return mFilename;
    }

    public int getCharset() {
        return mCharset;
    }

    public void setCharset(int charset) {
        mCharset = charset;
    }

    public byte[] getData() {
        return mData;
    }

    public void setData(byte[] data) {
        mData = data;
    }

    public Uri getDataUri() {
        return mDataUri;
    }

    public void setDataUri(Uri dataUri) {
        mDataUri = dataUri;
    }
}
