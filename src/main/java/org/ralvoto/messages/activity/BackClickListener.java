/*
 * Back button for the my-number screen. When the activity's type is "guide", it shows a
 * cancel-activation dialog whose confirm action is a CancelRegisterClickListener. Otherwise it
 * finishes the activity.
 */
package org.ralvoto.messages.activity;

import android.view.View;

import org.ralvoto.messages.util.MessageUtils2;

final class BackClickListener implements View.OnClickListener {
    final MyNumberActivity activity;

    BackClickListener(MyNumberActivity myNumberActivity) {
        activity = myNumberActivity;
    }

    @Override
    public final void onClick(View view) {
        if ("guide".equals(activity.type)) {
            MessageUtils2.showCancelActivateDialog(activity, new CancelRegisterClickListener(this));
            // Returning here keeps the screen open while the dialog is up.
            return;
        }
        activity.finish();
    }
}
