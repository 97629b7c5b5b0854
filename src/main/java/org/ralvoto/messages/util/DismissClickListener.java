/*
 * Button click listener that ignores which button was pressed, runs the optional callback, and
 * then dismisses the dialog.
 */
package org.ralvoto.messages.util;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    final Runnable callback;

    DismissClickListener(Runnable callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog,
                              int which) {
        if (callback != null) {
            callback.run();
        }
        dialog.dismiss();
    }
}
