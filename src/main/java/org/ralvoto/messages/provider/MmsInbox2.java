package org.ralvoto.messages.provider;

import android.net.Uri;

public final class MmsInbox2 implements MmsColumns2 {
  /**
   * Inbox folder of the platform MMS provider.
   */
  public static final Uri uri = Uri.parse("content://mms/inbox");
}
