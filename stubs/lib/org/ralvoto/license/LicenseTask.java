package org.ralvoto.license;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the store licensing library's checker (MmsApp.initLicense): the store here has no
 * purchase for any app, so every start answers onDontAllow(NOT_LICENSED) on the main thread. The
 * key is kept only as the library would; nothing reads it.
 */
public class LicenseTask {
    public static final int NOT_LICENSED = 561;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private LicenseListener callback;
    private String key;

    private final Runnable answer = new Runnable() {
        @Override
        public void run() {
            if (callback != null) {
                callback.onDontAllow(NOT_LICENSED);
            }
        }
    };

    public LicenseTask(Context context) {
    }

    /** True once markChecked has recorded an allowed check. */
    public static boolean isChecked(Context context) {
        return context.getSharedPreferences("store_license", Context.MODE_PRIVATE).getBoolean("checked", false);
    }

    public static void markChecked(Context context) {
        context.getSharedPreferences("store_license", Context.MODE_PRIVATE).edit().putBoolean("checked", true).commit();
    }

    public void setCallback(LicenseListener callback) {
        this.callback = callback;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void start() {
        handler.post(answer);
    }

    /** Drops an answer that has not been delivered yet. */
    public void stop() {
        handler.removeCallbacks(answer);
    }
}
