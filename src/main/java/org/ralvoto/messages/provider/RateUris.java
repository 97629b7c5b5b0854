/*
 * Holds one URI, made by appending the path segment rate to AddressUtils.baseUri.
 */
package org.ralvoto.messages.provider;

import android.net.Uri;

public final class RateUris {

    public static final Uri rateUri = Uri.withAppendedPath(AddressUtils.baseUri, "rate");
}
