/*
 * Holds the inbox content URI under the sms7pro authority and inherits the BaseColumns column
 * names.
 */
package org.ralvoto.messages.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public final class SmsInbox implements BaseColumns {
    public static final Uri inboxUri = Uri.parse("content://org.ralvoto.messages.provider.sms7pro/inbox");
}
