/*
 * Re-checks the whole registration form on every text change in a watched field, reading all three
 * inputs trimmed rather than using the edited text passed in. It clears the matching valid flags
 * when fields are empty, enables the submit button only when all fields are filled, the email
 * passes checkEmail and both passwords match, and shows or clears the ok icons to match.
 */
package org.ralvoto.messages.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class FormTextWatcher implements TextWatcher {
    final GuideRalvotoIdActivity activity;

    FormTextWatcher(GuideRalvotoIdActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
            int count) {
        String email = activity.emailInput.getText().toString().trim();
        String passWord = activity.passwordInput.getText().toString().trim();
        String passWordRepeat = activity.verifyPasswordInput.getText().toString().trim();
        // If any field is empty the button is always disabled; only the flags of the empty fields
        // are cleared, and the others keep whatever the focus listeners last set.
        if ("".equals(email) || "".equals(passWord) || "".equals(passWordRepeat)) {
            if ("".equals(email)) {
                activity.emailValid = false;
            }

            if ("".equals(passWordRepeat)) {
                activity.verifyValid = false;
            }

            if ("".equals(passWord)) {
                activity.passwordValid = false;
            }

            // The email icon is removed when the address is empty or malformed; the password icons
            // are left as they were.
            if ("".equals(email) || !GuideRalvotoIdActivity.checkEmail(email)) {
                activity.emailInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }

            activity.setRightButtonEnabled(false);
        } else {
            // No length check happens here and the valid flags are not consulted, so a well-formed
            // email with "abc" typed in both password fields still enables the button, while
            // "abc123" against "abc124" disables it.
            if (GuideRalvotoIdActivity.checkEmail(email) && passWord.equals(passWordRepeat)) {
                activity.setRightButtonEnabled(true);
            } else {
                activity.setRightButtonEnabled(false);
            }

            if (GuideRalvotoIdActivity.checkEmail(email)) {
                activity.emailInput.setCompoundDrawablePadding(5);
                activity.emailInput.setCompoundDrawablesWithIntrinsicBounds(null, null, activity.okIcon, null);
            } else {
                activity.emailInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }

            // Matching passwords put the ok icon on both password fields; a mismatch removes it
            // from both.
            if (passWord.equals(passWordRepeat)) {
                activity.passwordInput.
                        setCompoundDrawablesWithIntrinsicBounds(null, null, activity.okIcon, null);
                activity.verifyPasswordInput.setCompoundDrawablePadding(5);
                activity.verifyPasswordInput.setCompoundDrawablesWithIntrinsicBounds(null, null, activity.okIcon, null);
            } else {
                activity.passwordInput.setCompoundDrawablePadding(5);
                activity.passwordInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                activity.verifyPasswordInput.setCompoundDrawablePadding(5);
                activity.verifyPasswordInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }
    }
}
