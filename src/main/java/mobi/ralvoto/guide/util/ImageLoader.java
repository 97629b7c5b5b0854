package mobi.ralvoto.guide.util;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Gives the icon of a download for its notification.
 */
public final class ImageLoader {
    private static ImageLoader instance = null;

    private ImageLoader() {
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /**
     * The image at url, or null when it cannot be had within five seconds. The network is read on
     * a worker thread, as the main thread may not read it.
     */
    public Bitmap loadBitmap(final String url) {
        final Bitmap[] image = new Bitmap[1];
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                image[0] = org.ralvoto.apphelper.image.ImageLoader.loadBitmap(url);
            }
        });
        t.start();
        try {
            t.join(5000);
        } catch (InterruptedException e) {
            return null;
        }
        return image[0];
    }
}
