/*
 * Validates the repeat-password field on focus changes, setting verifyValid, the field highlight,
 * the ok icon and toasts, then refreshing the submit button.
 */
package org.ralvoto.messages.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import org.ralvoto.messages7pro.R;

final class VerifyFocusListener implements View.OnFocusChangeListener {
    final GuideRalvotoIdActivity activity;

    VerifyFocusListener(GuideRalvotoIdActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // Runs only when not suppressed and when emailValid or passwordValid is set, so a valid
        // email alone is enough for this field to be checked.
        if (!activity.suppressWatcher && (activity.emailValid || activity.passwordValid)) {
            EditText vpass = (EditText) v;
            String val = vpass.getText().toString();
            vpass.setTag("verify");
            // An empty field always disables the button; the empty warning and the cleared flag
            // happen only when focus leaves.
            if ("".equals(val)) {
                if (!hasFocus) {
                    activity.verifyValid = false;
                    Toast.makeText(activity, activity.getResources().
                            getString(R.string.em_tip_notempty), Toast.LENGTH_SHORT).show();
                }
                activity.setFieldState(vpass, hasFocus);
                activity.setRightButtonEnabled(false);
            } else {
                // Compared exactly against the untrimmed password text, so "abc123" against
                // "abc123 " fails here even though FormTextWatcher, which trims, treats them as
                // equal.
                if (val.equals(activity.passwordInput.getText().toString())) {
                    activity.setFieldState(vpass, true);
                    activity.verifyValid = true;
                    if (!hasFocus) {
                        vpass.setCompoundDrawablePadding(5);
                        vpass.setCompoundDrawablesWithIntrinsicBounds(null, null, activity.okIcon, null);
                    }
                } else {
                    Toast.makeText(activity, activity.getResources().
                            getString(R.string.em_tip_passwd_inconsistencies), Toast.LENGTH_SHORT).show();
                    activity.setFieldState(vpass, false);
                    activity.verifyValid = false;
                }
            }
            GuideRalvotoIdActivity.refreshRightButton(activity);
        }
    }
}
