/*
 * Validates the email field whenever it gains or loses focus, updating the activity's emailValid
 * flag, the field highlight via setFieldState, the ok icon and toasts, then re-evaluating the
 * submit button. Format is checked with checkEmail. In register mode the address is also passed to
 * GuideApi.checkEmailRegistered, which is called directly inside this focus callback.
 */
package org.ralvoto.messages.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import org.ralvoto.messages7pro.R;
import mobi.ralvoto.guide.net.GuideApi;

final class EmailFocusListener implements View.OnFocusChangeListener {
    final GuideRalvotoIdActivity activity;

    EmailFocusListener(GuideRalvotoIdActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange (View v, boolean hasFocus) {
        // While suppressWatcher is set, focus changes are ignored entirely, including the button
        // refresh at the end.
        if (!activity.suppressWatcher) {
            EditText emailInput = (EditText) v;
            emailInput.setTag("email");
            String value = emailInput.getText().toString();
            // An empty field is only highlighted while focused; on losing focus it disables the
            // button, clears emailValid and warns that it must not be empty.
            if ("".equals(value)) {
                activity.setFieldState(emailInput, hasFocus);
                if (!hasFocus) {
                    activity.setRightButtonEnabled(false);
                    activity.emailValid = false;
                    Toast.makeText(activity, activity.getResources().
                            getString(R.string.em_tip_notempty), Toast.LENGTH_SHORT).show();
                }
            } else if (!hasFocus) {
                if (GuideRalvotoIdActivity.checkEmail(value)) {
                    if (activity.mode.equals("register")) {
                        String result = GuideApi.checkEmailRegistered(value);
                        // A null reply leaves the field and emailValid unchanged; any reply other
                        // than "none" is treated as already registered.
                        if (result != null) {
                            if (!"none".equals(result)) {
                                activity.setFieldState(emailInput, false);
                                activity.emailValid = false;
                                Toast.makeText(activity, activity.getResources().
                                        getString(R.string.em_tip_registered), Toast.LENGTH_SHORT).show();
                            } else {
                                activity.setFieldState(emailInput, true);
                                activity.emailValid = true;
                                emailInput.setCompoundDrawablePadding(5);
                                emailInput.setCompoundDrawablesWithIntrinsicBounds(null, null, activity.okIcon, null);
                            }
                        }
                    } else {
                        activity.setFieldState(emailInput, true);
                        emailInput.setCompoundDrawablePadding(5);
                        emailInput.setCompoundDrawablesWithIntrinsicBounds(null, null, activity.okIcon, null);
                        activity.emailValid = true;
                    }
                } else {
                    activity.setRightButtonEnabled(false);
                    Toast.makeText(activity, activity.getResources().
                            getString(R.string.em_tip_email_incorrect), Toast.LENGTH_SHORT).show();
                    activity.setFieldState(emailInput, false);
                    activity.emailValid = false;
                }
            } else {
                activity.setFieldState(emailInput, true);
                activity.emailValid = true;
            }
            // Runs after every non-suppressed focus change, so the button reflects the flags that
            // were just set.
            GuideRalvotoIdActivity.refreshRightButton(activity);
        }
    }
}
