/*
 * Collects content URIs that share the mms-sms7pro authority: the bare root plus seven paths
 * (conversations, messages/byphone, undelivered, draft, locked, init and search). Each URI is
 * parsed once when the class loads. The class also inherits the BaseColumns names.
 */
package org.ralvoto.messages.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public final class MmsSmsUris implements BaseColumns {
    /**
     * Root URI with no path. The other seven repeat its authority literally rather than appending
     * to it, so changing the authority means editing every line.
     */
    public static final Uri mmsSmsUri = Uri.parse("content://org.ralvoto.messages.provider.mms-sms7pro");
    public static final Uri conversationsUri = Uri.parse("content://org.ralvoto.messages.provider.mms-sms7pro/conversations");
    public static final Uri byPhoneUri = Uri.parse("content://org.ralvoto.messages.provider.mms-sms7pro/messages/byphone");
    public static final Uri undeliveredUri = Uri.parse("content://org.ralvoto.messages.provider.mms-sms7pro/undelivered");
    public static final Uri draftUri = Uri.parse("content://org.ralvoto.messages.provider.mms-sms7pro/draft");
    public static final Uri lockedUri = Uri.parse("content://org.ralvoto.messages.provider.mms-sms7pro/locked");
    public static final Uri initUri = Uri.parse("content://org.ralvoto.messages.provider.mms-sms7pro/init");
    public static final Uri searchUri = Uri.parse("content://org.ralvoto.messages.provider.mms-sms7pro/search");
}
