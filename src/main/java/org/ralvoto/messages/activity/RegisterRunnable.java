/*
 * Background registration: reads the three form fields trimmed, rejects empty or mismatched input,
 * checks that the email is not yet registered, then registers the account with the encrypted
 * password. Each outcome is posted to the activity's handler as a code: 8 empty, 2 mismatch, 4
 * "bad" check reply, 5 success, 6 server refusal with its reason, 7 already registered.
 */
package org.ralvoto.messages.activity;

import android.os.Message;

import mobi.ralvoto.guide.net.GuideApi;
import org.ralvoto.messages.util.PreferenceStore;

final class RegisterRunnable implements Runnable {
    final SubmitClickListener outer;

    RegisterRunnable(SubmitClickListener outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        Message msg = new Message();

        String username = outer.activity.emailInput.getText().toString().trim();
        String password = outer.activity.passwordInput.getText().toString().trim();
        String repassword = outer.activity.verifyPasswordInput.getText().toString().trim();

        if ("".equals(password) || "".equals(username)
                || "".equals(repassword)) {
            msg.what = 8;
            outer.activity.handler.sendMessage(msg);
            return;
        }

        if (!password.equals(repassword)) {
            msg.what = 2;
            outer.activity.handler.sendMessage(msg);

            return;
        }

        // check email registered
        String checkResult = GuideApi.checkEmailRegistered(username);

        // If either the check reply or the register reply is null, no message is posted at all.
        if (checkResult != null) {
            if ("bad".equals(checkResult)) {
                msg.what = 4;

                outer.activity.handler.sendMessage(msg);
                return;
            } else if ("none".equals(checkResult)) {
                String passwordEncrypted = GuideApi.encryptPassword(password, username);
                String resultStr = GuideApi.registerAccount(outer.activity.clientId, username, passwordEncrypted);

                if (resultStr != null) {
                    if ("ok".equals(resultStr)) {
                        msg.what = 5;

                        outer.activity.handler.sendMessage(msg);
                        // The credentials are saved after message 5 is posted, and the encrypted
                        // password is stored, not the plain one.
                        PreferenceStore.putString2(outer.activity, "ralvoto_email_key", username);
                        PreferenceStore.putString2(outer.activity, "ralvoto_pass_key", passwordEncrypted);

                        // settingMode decides whether to close the screen or continue to the
                        // my-number screen.
                        if (outer.activity.settingMode) {
                            outer.activity.finish();
                        } else {
                            GuideRalvotoIdActivity.startMyNumberActivity(outer.activity);
                        }
                    } else {
                        msg.what = 6;
                        // The text after the first colon becomes msg.obj; for example, a reply of
                        // "err:taken" passes "taken".
                        msg.obj = resultStr.split(":")[1];
                        outer.activity.handler.sendMessage(msg);
                    }
                }
            } else {
                msg.what = 7;
                outer.activity.handler.sendMessage(msg);
            }

        }

    }
}
