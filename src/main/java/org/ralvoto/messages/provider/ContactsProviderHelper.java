package org.ralvoto.messages.provider;

import android.net.Uri;

/**
 * The phone's MMS provider, and the test for addresses that cannot be called.
 */
public final class ContactsProviderHelper {
    /**
     * content://mms, the platform MMS provider that MessageStore mirrors.
     */
    public static final Uri uri = Uri.parse("content://mms");

    private ContactsProviderHelper() {
    }

    /**
     * True for an address that is not a phone number, such as an e-message account.
     */
    public static boolean isSpecialNumber(String number) {
        return !AddressUtils.isPhoneNumber(number);
    }

    public static boolean isUncallable(String number) {
        return isSpecialNumber(number);
    }
}
