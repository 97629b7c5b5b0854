/*
 * Turns a batch of media URIs into one message each for the activity's progress handler, so each
 * attachment is handled as a separate message. Every message has what 0 and a bundle with the
 * shared MIME type, the URI as a string, and append set to true.
 */
package org.ralvoto.messages.ui;

import android.net.Uri;
import android.os.Bundle;
import android.os.Message;

import java.util.ArrayList;

final class MediaAppendRunnable implements Runnable { // fun to append media

    final ComposeMessageActivity activity;

    final int count;

    final ArrayList list;

    final String type;

    MediaAppendRunnable(ComposeMessageActivity activity, int count, ArrayList list, String type) {
        this.activity = activity;
        this.count = count;
        this.list = list;
        this.type = type;
    }

    @Override
    public final void run() {
        // The loop is bounded by count, not by the list size, so count must not exceed the list
        // length and every entry must be a Uri.
        for (int i = 0; i < count; i++) {
            Uri uri = (Uri) list.get(i);
            // A fresh Message is built for each URI, since one Message can't be queued twice.
            Message message = new Message();
            message.what = 0;
            Bundle bundle = new Bundle();
            bundle.putString("type", type);
            bundle.putString("uri", uri.toString());
            bundle.putBoolean("append", true);
            message.setData(bundle);
            activity.mProgressHandler.sendMessage(message);
        }
    }
}
