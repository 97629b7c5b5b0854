/*
 * Holds the conversations content URI under the sms7pro authority, parsed at class load, and
 * inherits the BaseColumns names.
 */
package org.ralvoto.messages.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public final class SmsConversations implements BaseColumns {
    public static final Uri conversationsUri =
            Uri.parse("content://org.ralvoto.messages.provider.sms7pro/conversations");
}
