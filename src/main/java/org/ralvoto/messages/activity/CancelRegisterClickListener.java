/*
 * Confirm action of the cancel-activation dialog. It finishes the activities MmsApp tracks, then
 * records the cancellation twice: as "is_cancel_register_key" in preferences and in the static
 * MmsApp.cancelRegister flag.
 */
package org.ralvoto.messages.activity;

import android.view.View;

import org.ralvoto.messages.MmsApp;
import org.ralvoto.messages.util.PreferenceStore;

final class CancelRegisterClickListener implements View.OnClickListener {
    final BackClickListener outer;

    CancelRegisterClickListener(BackClickListener backclicklistener) {
        outer = backclicklistener;
    }

    @Override
    public final void onClick(View view) {
        MmsApp.getInstance().finishActivities();
        // The my-number activity is reached through the back listener and is used only as the
        // Context for the preference write.
        PreferenceStore.putBoolean(outer.activity, "is_cancel_register_key", true);
        MmsApp.cancelRegister = true;
    }
}
