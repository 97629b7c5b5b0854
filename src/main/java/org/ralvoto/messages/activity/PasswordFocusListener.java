/*
 * Validates the password field on focus changes, setting passwordValid, the field highlight, the
 * ok icon and toasts, then refreshing the submit button. Nothing is validated until the email is
 * valid, and only register mode enforces a minimum length.
 */
package org.ralvoto.messages.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import org.ralvoto.messages7pro.R;

final class PasswordFocusListener implements View.OnFocusChangeListener {
    final GuideRalvotoIdActivity activity;

    PasswordFocusListener(GuideRalvotoIdActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (!activity.suppressWatcher) {
            EditText passInput = (EditText) v;
            // While emailValid is false the icon is cleared and nothing else runs, not even the
            // button refresh.
            if (!activity.emailValid) {
                passInput.setCompoundDrawablePadding(5);
                passInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                return;
            }
            String value = passInput.getText().toString();
            passInput.setTag("pass");
            if ("".equals(value)) {
                activity.setFieldState(passInput, hasFocus);
                if (!hasFocus) {
                    activity.passwordValid = false;
                    activity.setRightButtonEnabled(false);
                    Toast.makeText(activity, activity.getResources().
                            getString(R.string.em_tip_notempty), Toast.LENGTH_SHORT).show();
                }
            } else {
                if (activity.mode.equals("register")) {
                    // The minimum is six characters: "abc12" (5) is rejected and "abc123" (6)
                    // accepted. This runs on both gaining and losing focus, but the ok icon
                    // appears only on leaving.
                    if (value.length() < 6) {
                        activity.setFieldState(passInput, false);
                        activity.passwordValid = false;
                        Toast.makeText(activity, activity.getResources().
                                getString(R.string.em_tip_pass_short), Toast.LENGTH_SHORT).show();
                    } else {
                        activity.setFieldState(passInput, true);
                        activity.passwordValid = true;
                        if (!hasFocus) {
                            passInput.setCompoundDrawablePadding(5);
                            passInput.setCompoundDrawablesWithIntrinsicBounds(null, null, activity.okIcon, null);
                        }
                    }
                } else {
                    // Other modes accept any non-empty password without a length check.
                    activity.passwordValid = true;
                }
            }

            GuideRalvotoIdActivity.refreshRightButton(activity);
        }
    }
}
