package org.ralvoto.messages.provider;

import android.net.Uri;

public final class MmsOutbox implements MmsColumns2 {
  /**
   * Outbox folder of the platform MMS provider.
   */
  public static final Uri uri = Uri.parse("content://mms/outbox");
}
