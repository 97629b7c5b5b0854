/*
 * Builds a storage path from the app's package name and holds the content URI for emessage under
 * the sms7pro authority.
 */
package org.ralvoto.messages.provider;

import android.content.Context;
import android.net.Uri;

public final class EmessageStorage {
    public EmessageStorage() {
    }

    /**
     * Concatenates the package name into a fixed template, so a package org.x gives
     * "/data/data/org.x/emessage_data".
     */
    public static String getEmessageDataPath(Context context) {
        return "/data/data/" + context.getPackageName() + "/emessage_data";
    }

    public static final Uri emessageUri = Uri.parse("content://org.ralvoto.messages.provider.sms7pro/emessage");
}
