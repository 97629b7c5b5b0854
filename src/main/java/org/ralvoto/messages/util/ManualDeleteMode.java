package org.ralvoto.messages.util;

import android.net.Uri;

/**
 * Delete limit of MMS: each thread keeps its newest deleteLimit messages.
 */
public final class ManualDeleteMode extends AutoDeleteMode {
    ManualDeleteMode() {
        super(Uri.parse("content://org.ralvoto.messages.provider.mms7pro"), "pref_key_mms_delete_limit", 50);
    }
}
