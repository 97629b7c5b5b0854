package org.ralvoto.messages.model2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import org.ralvoto.messages.mms.MmsException;

public final class ImageModel extends MediaModel {
    public ImageModel(Context context, String type, String src, Uri uri, MediaListener l)
            throws MmsException {
        super(context, "img", type, src, uri, l);
    }

    /**
     * Decodes the image at the uri; null if it cannot be read or decoded.
     */
    public Bitmap getBitmap() {
        InputStream in = null;
        try {
            in = mContext.getContentResolver().openInputStream(getUri());
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Log.e("Mms/image", "Cannot read " + getUri(), e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // The bitmap is already decoded.
                }
            }
        }
    }
}
