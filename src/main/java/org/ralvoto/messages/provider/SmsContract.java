package org.ralvoto.messages.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public final class SmsContract implements BaseColumns {
  /**
   * Root URI of the platform SMS provider.
   */
  public static final Uri uri = Uri.parse("content://sms");
}
