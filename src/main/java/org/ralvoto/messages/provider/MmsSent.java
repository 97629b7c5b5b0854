package org.ralvoto.messages.provider;

import android.net.Uri;

public final class MmsSent implements MmsColumns2 {
  /**
   * Sent folder of the platform MMS provider.
   */
  public static final Uri uri = Uri.parse("content://mms/sent");
}
