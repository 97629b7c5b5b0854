package org.ralvoto.apphelper.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads icons over the network on a worker thread and keeps them in memory. A view gets its icon
 * only while its tag still holds the icon's url, as list rows are reused.
 */
public final class ImageLoader {
    private final Map<String, Bitmap> images = Collections.synchronizedMap(new HashMap<String, Bitmap>());
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ImageLoader(Context context) {
    }

    public void loadImage(final String url, final ImageView imageView) {
        Bitmap image = images.get(url);
        if (image != null) {
            imageView.setImageBitmap(image);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap loaded = loadBitmap(url);
                if (loaded == null) {
                    return;
                }
                images.put(url, loaded);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (url.equals(imageView.getTag())) {
                            imageView.setImageBitmap(loaded);
                        }
                    }
                });
            }
        }).start();
    }

    public void removeImage(String url) {
        images.remove(url);
    }

    /**
     * The image at url, read on the calling thread; null when it cannot be had.
     */
    public static Bitmap loadBitmap(String url) {
        try {
            InputStream in = new URL(url).openStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }
}
