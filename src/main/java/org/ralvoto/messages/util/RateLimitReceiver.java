/*
 * Handles the rate-limit confirmation broadcast and ignores every other action. It stores the
 * answer in the given RateLimiter's answerState: 1 when the "answer" extra is true, 2 when it is
 * false or missing. It then wakes any thread waiting on this receiver's monitor.
 */
package org.ralvoto.messages.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class RateLimitReceiver extends BroadcastReceiver {
    final RateLimiter rateLimiter;

    RateLimitReceiver(RateLimiter rateLimiter) {
        this.rateLimiter = rateLimiter;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if ("org.ralvoto.messages.RATE_LIMIT_CONFIRMED".equals(intent.getAction())) {
            synchronized (this) {
                this.rateLimiter.answerState = (intent.getBooleanExtra("answer", false) ? 1 : 2);
                notifyAll();
            }
        }
    }
}
