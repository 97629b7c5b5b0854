/*
 * Wraps one URI so that attaching it through the activity's attachByUri can be posted or run later
 * as a Runnable.
 */
package org.ralvoto.messages.ui;

import android.net.Uri;

final class UriLoadRunnable implements Runnable {

    final ComposeMessageActivity activity;

    final Uri uri;

    UriLoadRunnable(ComposeMessageActivity activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public final void run() {
        activity.attachByUri(uri);
    }
}
