package org.ralvoto.messages.provider;

import android.net.Uri;

public final class MmsDrafts implements MmsColumns2 {
  /**
   * Drafts folder of the platform MMS provider.
   */
  public static final Uri uri = Uri.parse("content://mms/drafts");
}
