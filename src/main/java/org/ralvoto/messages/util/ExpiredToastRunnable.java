/*
 * Shows the download-expired notice as a long toast through the owning download manager's context;
 * unlike the error toast, exceptions here are not caught.
 */
package org.ralvoto.messages.util;

import android.widget.Toast;

import org.ralvoto.messages7pro.R;

final class ExpiredToastRunnable implements Runnable {
    ExpiredToastRunnable(final DownloadManager dm) {
        owner = dm;
    }

    @Override
    public final void run() {
        Toast.makeText(owner.context, R.string.em_dl_expired_notification, Toast.LENGTH_LONG).show();
    }

    private final DownloadManager owner;
}
