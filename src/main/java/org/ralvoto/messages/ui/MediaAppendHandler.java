/*
 * Attaches each media-append request by MIME type and URI on the handler's thread. Only what 0 is
 * handled, and its bundle keys match the type, uri string and append flag that MediaAppendRunnable
 * writes.
 */
package org.ralvoto.messages.ui;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class MediaAppendHandler extends Handler {

    final ComposeMessageActivity activity;

    MediaAppendHandler(ComposeMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                Bundle data = msg.getData();
                if (data != null) {
                    activity.attachByMimeType(data.getString("type"), Uri.parse(data.getString("uri")), data.getBoolean("append"));
                }
                break;
            default:
                break;
        }
    }

}
