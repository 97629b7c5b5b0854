/*
 * Holds the content URI for the inbox path under the mms7pro authority, parsed once at class load.
 */
package org.ralvoto.messages.provider;

import android.net.Uri;

public final class MmsInbox implements MmsColumns {
    public static final Uri inboxUri = Uri.parse("content://org.ralvoto.messages.provider.mms7pro/inbox");
}
