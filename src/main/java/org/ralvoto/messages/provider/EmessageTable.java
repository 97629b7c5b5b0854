package org.ralvoto.messages.provider;

import android.net.Uri;

public final class EmessageTable {
    /**
     * E-messages are rows of the local sms table.
     */
    public static final Uri CONTENT_URI = SmsProvider.smsUri;
}
