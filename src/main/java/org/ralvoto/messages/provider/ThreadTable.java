package org.ralvoto.messages.provider;

import android.net.Uri;

public final class ThreadTable {
    public static final Uri CONTENT_URI = MmsSmsUris.conversationsUri;
}
