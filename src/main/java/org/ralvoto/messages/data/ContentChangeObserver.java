package org.ralvoto.messages.data;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * 监听 content 变化的观察者
 */
final class ContentChangeObserver extends ContentObserver {
    ContentChangeObserver(Handler handler) {
        super(handler);
    }

    @Override
    public final void onChange(boolean selfChange) {
        // Any content change reloads the cached contacts, whatever selfChange is.
        CacheHelper.invalidate();
    }
}
