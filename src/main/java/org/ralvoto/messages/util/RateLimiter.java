package org.ralvoto.messages.util;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Holds the user's answer to the rate limit confirmation, which RateLimitReceiver stores.
 */
public final class RateLimiter {
    private static RateLimiter instance;

    /**
     * 0 until answered, then 1 for yes and 2 for no.
     */
    int answerState;

    private RateLimiter(Context context) {
        IntentFilter filter = new IntentFilter("org.ralvoto.messages.RATE_LIMIT_CONFIRMED");
        RateLimitReceiver receiver = new RateLimitReceiver(this);
        // The answer comes from this app only; before SDK 33 the sender must hold the app's
        // signature permission.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter, "org.ralvoto.messages7pro.permission.RATE_LIMIT", null);
        }
    }

    public static void init(Context context) {
        instance = new RateLimiter(context.getApplicationContext());
    }
}
