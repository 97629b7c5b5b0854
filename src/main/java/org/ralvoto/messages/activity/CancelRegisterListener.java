/*
 * Confirm action of the cancel-activation dialog: it finishes the activities tracked by MmsApp,
 * then records the cancellation both in preferences under is_cancel_register_key and in the static
 * MmsApp.cancelRegister flag.
 */
package org.ralvoto.messages.activity;

import android.view.View;

import org.ralvoto.messages.MmsApp;
import org.ralvoto.messages.util.PreferenceStore;

final class CancelRegisterListener implements View.OnClickListener {
    final ActionButtonListener outer;

    CancelRegisterListener(ActionButtonListener outer) {
        this.outer = outer;
    }

    @Override
    public final void onClick(View v) {
        MmsApp.getInstance().finishActivities();
        PreferenceStore.putBoolean(outer.activity, "is_cancel_register_key", true);
        MmsApp.cancelRegister = true;
    }
}
