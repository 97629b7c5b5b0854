package org.ralvoto.messages.provider;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Patterns;

/**
 * The app's own MMS contract (authority mms7pro) and the address checks of the MMS code.
 */
public final class AddressUtils {
    /**
     * The local pdu rows. uri, contentUri and mmsUri are the same root under the names callers use.
     */
    public static final Uri baseUri = Uri.parse("content://org.ralvoto.messages.provider.mms7pro");
    public static final Uri uri = baseUri;
    public static final Uri contentUri = baseUri;
    public static final Uri mmsUri = baseUri;

    private AddressUtils() {
    }

    /**
     * True for "name <a@b.c>" as well as for a bare address.
     */
    public static boolean isEmailAddress(String address) {
        if (TextUtils.isEmpty(address)) {
            return false;
        }
        int start = address.indexOf('<');
        int end = address.indexOf('>', start);
        return isValidEmail(start >= 0 && end > start ? address.substring(start + 1, end) : address);
    }

    public static boolean isValidEmail(String address) {
        return address != null && Patterns.EMAIL_ADDRESS.matcher(address).matches();
    }

    public static boolean isPhoneNumber(String number) {
        return !TextUtils.isEmpty(number) && Patterns.PHONE.matcher(number).matches();
    }
}
