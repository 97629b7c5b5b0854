/*
 * Marker interface that adds nothing, so implementers get only BaseColumns' _ID and _COUNT.
 */
package org.ralvoto.messages.provider;

import android.provider.BaseColumns;

public interface SmsColumns extends BaseColumns {
}
