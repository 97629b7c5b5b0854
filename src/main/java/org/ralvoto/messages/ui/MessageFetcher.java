package org.ralvoto.messages.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.ralvoto.messages.mms.pdu.RetrievedMessage;

/**
 * Reads an image's size, and a JPEG copy of it that fits a width, height and byte count.
 */
final class MessageFetcher {
    private final Context context;
    private final Uri uri;
    private final int width;
    private final int height;

    /** Throws IllegalArgumentException when the image cannot be opened. */
    MessageFetcher(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in;
        try {
            in = context.getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
        try {
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            close(in);
        }
        width = options.outWidth;
        height = options.outHeight;
    }

    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }

    /**
     * The image as a JPEG part within maxWidth x maxHeight and maxBytes, or null when it cannot
     * be read or made that small.
     */
    RetrievedMessage fetch(int maxWidth, int maxHeight, int maxBytes) {
        int sample = 1;
        while (width / sample > maxWidth || height / sample > maxHeight) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap;
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(in, null, options);
        } catch (FileNotFoundException e) {
            return null;
        } finally {
            close(in);
        }
        if (bitmap == null) {
            return null;
        }
        for (int quality = 90; quality >= 30; quality -= 20) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            if (out.size() <= maxBytes) {
                RetrievedMessage part = new RetrievedMessage();
                part.setContentType("image/jpeg".getBytes());
                part.setData(out.toByteArray());
                return part;
            }
        }
        return null;
    }

    private static void close(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
            }
        }
    }
}
