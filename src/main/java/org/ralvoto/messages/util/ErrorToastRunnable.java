/*
 * Shows the invalid-destination error as a long toast using the download manager's context; any
 * exception thrown while building or showing it is caught and logged under the DownloadManager tag
 * instead of propagating.
 */
package org.ralvoto.messages.util;

import android.util.Log;
import android.widget.Toast;

import org.ralvoto.messages7pro.R;

final class ErrorToastRunnable implements Runnable {
    ErrorToastRunnable(final DownloadManager dm) {
        int resId = R.string.em_invalid_destination;
        errorResId = resId;
        owner = dm;
    }

    @Override
    public final void run() {
        try {
            Toast.makeText(owner.context, errorResId, Toast.LENGTH_LONG).show();
        } catch (final Exception e) {
            Log.e("DownloadManager", "Caught an exception in showErrorCodeToast");
        }
    }

    private final int errorResId;
    private final DownloadManager owner;
}
