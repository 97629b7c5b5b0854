/*
 * Writes to the Android log only at DEBUG level or above. Lower levels such as VERBOSE are dropped
 * and return 0 instead of the byte count from Log.println.
 */
package org.ralvoto.messages.util;

import android.util.Log;

public final class LogUtil {
    public static int printLog(int level, String tag, String msg) {
        if (level >= Log.DEBUG) {
            return Log.println(level, tag, msg);
        } else {
            return 0;
        }
    }
}
