/*
 * Exposes a Uri made by appending the path segment pending to ConversationUri.uri, plus
 * BaseColumns names.
 */
package org.ralvoto.messages.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public final class MmsPending implements BaseColumns {
  public static final Uri uri = Uri.withAppendedPath(
          ConversationUri.uri, "pending");
}
