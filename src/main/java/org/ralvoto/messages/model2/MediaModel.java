package org.ralvoto.messages.model2;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

import org.ralvoto.messages.data.DataBuffer;
import org.ralvoto.messages.mms.MmsException;

/**
 * One medium of a message part (text, image, video or audio): its type, its source name, and its
 * data held in memory, in a DRM buffer, or at a uri. The listener hears of every change.
 */
public abstract class MediaModel {
    protected Context mContext;
    protected String mSrc;
    protected String mContentType;
    private Uri mUri;
    private byte[] mData;
    private DataBuffer mBuffer;
    private int mSize;
    private final MediaListener mListener;

    /**
     * The size is read from the uri's content; a uri that cannot be read throws.
     */
    public MediaModel(Context context, String tag, String type, String src, Uri uri,
            MediaListener l) throws MmsException {
        this(context, tag, type, src, l);
        mUri = uri;
        initMedia();
    }

    public MediaModel(Context context, String tag, String type, String src, byte[] data,
            MediaListener l) {
        this(context, tag, type, src, l);
        mData = data;
        mSize = data.length;
    }

    public MediaModel(Context context, String tag, String type, String src, DataBuffer buffer,
            MediaListener l) {
        this(context, tag, type, src, l);
        mBuffer = buffer;
        mSize = buffer.getData().length;
    }

    private MediaModel(Context context, String tag, String type, String src, MediaListener l) {
        mContext = context;
        mContentType = type;
        mSrc = src;
        mListener = l;
    }

    /**
     * Reads the size of the medium at the uri.
     */
    protected void initMedia() throws MmsException {
        InputStream in = null;
        try {
            in = mContext.getContentResolver().openInputStream(mUri);
            int size = 0;
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                size += len;
            }
            mSize = size;
        } catch (IOException e) {
            throw new MmsException("Cannot read " + mUri + ": " + e.getMessage());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // The size is already read.
                }
            }
        }
    }

    /**
     * A copy of the data: the DRM buffer's if there is one, else the data in memory (null for a
     * medium at a uri).
     */
    public byte[] getData() {
        byte[] data = (mBuffer != null) ? mBuffer.getData() : mData;
        return (data != null) ? data.clone() : null;
    }

    protected void notifyChanged() {
        if (mListener != null) {
            mListener.onMediaChanged(this);
        }
    }

    protected boolean isPlayable() {
        return false;
    }

    public String getSource() {
        return mSrc;
    }

    public String getContentType() {
        return mContentType;
    }

    public Uri getUri() {
        return mUri;
    }

    void setUri(Uri uri) {
        mUri = uri;
    }

    public int getMediaSize() {
        return mSize;
    }

    public boolean isDrmProtected() {
        return mBuffer != null;
    }

    /**
     * The protected content as text, kept aside while a placeholder is shown; null when the medium
     * is not protected.
     */
    public String getDrmText() {
        return (mBuffer != null) ? new String(mBuffer.getData()) : null;
    }
}
