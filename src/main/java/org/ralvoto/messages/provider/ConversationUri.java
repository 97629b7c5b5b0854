package org.ralvoto.messages.provider;

import android.net.Uri;

public final class ConversationUri {
    /**
     * The mms-sms7pro root, observed by the conversation lists.
     */
    public static final Uri uri = MmsSmsUris.mmsSmsUri;
}
