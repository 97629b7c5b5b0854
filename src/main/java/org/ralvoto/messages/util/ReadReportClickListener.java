/*
 * Positive-button listener that is given the map from message id to addresses. On any button, it
 * walks the map's entries, runs the optional callback, and then dismisses the dialog.
 */
package org.ralvoto.messages.util;

import android.content.DialogInterface;

import java.util.Iterator;
import java.util.Map;

final class ReadReportClickListener implements DialogInterface.OnClickListener {
    final Runnable callback;
    final Map entries;

    ReadReportClickListener(Map entries, Runnable doAfterDismiss) {
        this.entries = entries;
        this.callback = doAfterDismiss;
    }

    @Override
    public final void onClick(DialogInterface dialog,
                              int which) {
        Iterator iterator = entries.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
        }
        if (callback != null) {
            callback.run();
        }
        dialog.dismiss();
    }
}
