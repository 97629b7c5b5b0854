/*
 * Cancel listener that runs the optional callback and then dismisses the dialog. A null callback
 * just dismisses.
 */
package org.ralvoto.messages.util;

import android.content.DialogInterface;

final class DismissCancelListener implements DialogInterface.OnCancelListener {
    final Runnable callback;

    DismissCancelListener(Runnable callback) {
        this.callback = callback;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (callback != null) {
            callback.run();
        }
        dialog.dismiss();
    }
}
