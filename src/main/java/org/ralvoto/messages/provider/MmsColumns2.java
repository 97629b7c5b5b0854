/*
 * Adds nothing beyond BaseColumns, whose _id and _count names it passes on.
 */
package org.ralvoto.messages.provider;

import android.provider.BaseColumns;

public interface MmsColumns2 extends BaseColumns {
}
