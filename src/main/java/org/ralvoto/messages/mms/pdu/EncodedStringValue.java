package org.ralvoto.messages.mms.pdu;

import java.io.UnsupportedEncodingException;

/**
 * A header value (subject, address) as the raw bytes of a text with the charset they are in.
 */
public class EncodedStringValue {
    private final int mCharacterSet;
    private final byte[] mData;

    public EncodedStringValue(int charset, byte[] data) {
        mCharacterSet = charset;
        mData = data;
    }

    public int getCharacterSet() {
        return mCharacterSet;
    }

    public byte[] getTextString() {
        return mData;
    }

    /**
     * Charset 0 (any) decodes with the platform default. A charset without a known name decodes
     * as ISO-8859-1, which keeps every byte.
     */
    public String getString() {
        if (mCharacterSet == 0) {
            return new String(mData);
        }
        try {
            return new String(mData, CharacterSets.getCharsetName(mCharacterSet));
        } catch (UnsupportedEncodingException e) {
            return ByteConverter.toIsoString(mData);
        }
    }
}
