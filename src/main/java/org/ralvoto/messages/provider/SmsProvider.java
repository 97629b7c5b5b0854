/*
 * Holds the root sms7pro content URI and a test that sorts integer message type codes into a fixed
 * special set.
 */
package org.ralvoto.messages.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public final class SmsProvider implements BaseColumns {

    public static final Uri smsUri = Uri.parse("content://org.ralvoto.messages.provider.sms7pro");

    /**
     * Returns true for exactly 2, 4, 5 and 6; any other value, such as 1 or 3, gives false.
     */
    public static boolean isSpecialType(int type) {
        return type == 5
                || type == 4
                || type == 2
                || type == 6;
    }
}
