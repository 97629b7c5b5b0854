package org.ralvoto.messages.provider;

import android.content.Context;

public final class ProviderUtils {
    /**
     * E-message files are kept with the message attachments.
     */
    public static String getStoragePath(Context context) {
        return EmessageStorage.getEmessageDataPath(context);
    }
}
