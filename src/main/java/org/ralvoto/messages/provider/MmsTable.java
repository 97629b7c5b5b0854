package org.ralvoto.messages.provider;

import android.net.Uri;

public final class MmsTable {
    public static final Uri CONTENT_URI = AddressUtils.baseUri;

    public static boolean isPhoneNumber(String number) {
        return AddressUtils.isPhoneNumber(number);
    }
}
