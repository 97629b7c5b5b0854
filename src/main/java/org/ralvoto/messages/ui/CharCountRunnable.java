/*
 * Runnable that shows or hides the compose activity's character counter view according to the hide
 * flag. It acts only when the stored character count preference is on; with the preference off the
 * counter's visibility is left as it is.
 */
package org.ralvoto.messages.ui;

import android.view.View;

import org.ralvoto.messages.util.PreferenceStore;

final class CharCountRunnable implements Runnable {

    final ComposeMessageActivity activity;
    final boolean hide;

    CharCountRunnable(ComposeMessageActivity activity, boolean hide) {
        this.activity = activity;
        this.hide = hide;
    }

    public final void run() {
        // The preference defaults to false when it has never been stored, so nothing changes until
        // it is saved as true.
        Boolean _characterCountKey = Boolean.valueOf(PreferenceStore.getBoolean(activity, "character_count_key", false));
        if (_characterCountKey.booleanValue()) {
            if (hide) {
                activity.mCounterView.setVisibility(View.GONE);
            } else {
                activity.mCounterView.setVisibility(View.VISIBLE);
            }
        }
    }
}
