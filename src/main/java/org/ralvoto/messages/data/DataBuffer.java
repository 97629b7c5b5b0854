package org.ralvoto.messages.data;

/**
 * The protected (DRM) data of a media part. A media model built from a buffer counts as DRM
 * protected.
 */
public class DataBuffer {
    private final byte[] mData;

    public DataBuffer(byte[] data) {
        mData = data;
    }

    public byte[] getData() {
        return mData;
    }
}
