/*
 * Holds the text part of a message, decoded at once from raw bytes or decoded from a data buffer
 * the first time getText is called. Both constructors that take a charset replace a charset of 0
 * with 4, and the charset cannot change after that. setText swaps in new content and calls
 * notifyChanged, and getText always returns a String.
 */
package org.ralvoto.messages.model2;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.ralvoto.messages.data.DataBuffer;
import org.ralvoto.messages.mms.pdu.CharacterSets;

public final class TextModel extends MediaModel {
    private CharSequence text;
    private final int charset;

    /**
     * The text stays null here, so the first getText call decodes it from getData().
     */
    public TextModel(Context context, String type, String src, int charset,
            DataBuffer buffer, MediaListener l) throws IOException {
        super(context, "text", type, src, buffer, l);
        this.charset = (charset == 0) ? 4 : charset;
    }

    /**
     * decode the text in a mms message by using the charset
     */
    public TextModel(Context context, String type, String src, int charset,
            byte[] data, MediaListener l) {
        // A null data array reaches the superclass as an empty array, and decodeText turns null
        // into an empty text.
        super(context, "text", type, src, (data != null) ? data : new byte[]{}, l);
        this.charset = (charset == 0) ? 4 : charset;

        this.text = decodeText(data);
    }

    /**
     * Looks up the Java charset name for the numeric charset through CharacterSets. If that
     * encoding is unsupported, it logs the error and decodes with the platform default charset.
     * Null data gives "".
     */
    private CharSequence decodeText(byte[] data) {
        CharSequence result = null;
        if (data != null) {
            try {
                if (charset == 0) {
                    result = new String(data);
                } else {
                    String name = CharacterSets.getCharsetName(charset);
                    result = new String(data, name);
                }
            } catch (UnsupportedEncodingException e) {
                Log.e("Mms/text", "Unsupported encoding: " + charset, e);
                result = new String(data);
            }
        } else {
            result = "";
        }

        return result;
    }

    public TextModel(Context context, String type, String src, MediaListener l) {
        this(context, type, src, 106, new byte[]{}, l);
    }

    public final String getText() {
        // The text is decoded on first use. If decoding throws, the exception message is stored as
        // the text and is not decoded again.
        if (null == text) {
            try {
                text = decodeText(getData());
            } catch (Exception e) {
                Log.e("Mms/text", e.getMessage(), e);
                text = e.getMessage();
            }
        }
        // A non-String CharSequence, such as one passed to setText, is converted once and cached,
        // so later calls skip the conversion.
        if (!(text instanceof String)) {
            text = text.toString();
        }
        return text.toString();
    }

    public final void setText(CharSequence text) {
        this.text = text;
        notifyChanged();
    }

     /**
      * Replaces the text with a String copy of its current contents. The text must not be null
      * here.
      */
     public final void materializeText() {
         text = new String(text.toString());
     }

    public final int getCharset() {
        return charset;
    }
}
