/*
 * Handles the guide screen's action button by branching on the activity's mode string: register
 * switches the form to login, setting closes the screen, and any other mode asks the user to
 * confirm cancelling activation.
 */
package org.ralvoto.messages.activity;

import android.view.View;

import org.ralvoto.messages.util.MessageUtils2;

final class ActionButtonListener implements View.OnClickListener {
    final GuideRalvotoIdActivity activity;

    ActionButtonListener(GuideRalvotoIdActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.mode.equals("register")) {
            activity.showLoginMode();
        } else if (activity.mode.equals("setting")) {
            activity.finish();
        } else {
            MessageUtils2.showCancelActivateDialog(activity, new CancelRegisterListener(this));
        }
    }
}
