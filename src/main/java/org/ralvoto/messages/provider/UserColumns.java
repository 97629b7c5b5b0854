package org.ralvoto.messages.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public final class UserColumns implements BaseColumns {
    /**
     * Uses the ralvoto7pro authority, unlike the sms7pro URIs in this package.
     */
    public static final Uri emessageUri = Uri.parse("content://org.ralvoto.messages.provider.ralvoto7pro/user");
}
