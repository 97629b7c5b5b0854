package org.ralvoto.messages.mms.pdu;

import android.util.SparseArray;

import java.io.UnsupportedEncodingException;

/**
 * The MIBenum numbers that MMS headers and parts carry for their charsets, and the Java names of
 * those charsets.
 */
public final class CharacterSets {
    private static final SparseArray<String> NAMES = new SparseArray<String>();

    static {
        NAMES.put(3, "us-ascii");
        NAMES.put(4, "iso-8859-1");
        NAMES.put(17, "shift_JIS");
        NAMES.put(106, "utf-8");
        NAMES.put(1000, "iso-10646-ucs-2");
        NAMES.put(1015, "utf-16");
        NAMES.put(2025, "gb2312");
        NAMES.put(2026, "big5");
    }

    private CharacterSets() {
    }

    /**
     * An unknown number throws, as an unknown charset name would.
     */
    public static String getCharsetName(int charset) throws UnsupportedEncodingException {
        String name = NAMES.get(charset);
        if (name == null) {
            throw new UnsupportedEncodingException("Unknown charset: " + charset);
        }
        return name;
    }
}
