/*
 * Background task that encrypts the entered password with the email, asks GuideApi to bind the
 * account to the activity's client id, and reports the outcome to the activity's handler as
 * message 12 on success or 13 otherwise.
 */
package org.ralvoto.messages.activity;

import android.os.Message;

import mobi.ralvoto.guide.net.GuideApi;
import org.ralvoto.messages.util.MessageUtils2;

final class BindNumberRunnable implements Runnable {
    final GuideRalvotoIdActivity activity;
    final String password;
    final String email;

    BindNumberRunnable(GuideRalvotoIdActivity activity, String password,
            String email) {
        this.activity = activity;
        this.password = password;
        this.email = email;
        
    }

    @Override
    public final void run() {
        Message msg = new Message();

        String passwordEncrypted = GuideApi.encryptPassword(password, email);
        
        String resultStr = GuideApi.bindAccount(activity.clientId, email, passwordEncrypted);
        
        try {
            if (!"".equals(resultStr)) {
                // Only the text before the first colon is compared, so a reply such as "ok:xyz"
                // counts as success; the encrypted password, not the plain one, is what
                // resolveMyNumber receives.
                if ("ok".equals(resultStr.split(":")[0])) {
                    MessageUtils2.resolveMyNumber(activity.getApplicationContext(), email, "",
                            activity.clientId, passwordEncrypted);
                    msg.what = 12;
                    
                    activity.handler.sendMessage(msg);
                } else {
                    msg.what = 13;
                    activity.handler.sendMessage(msg);
                }
            } else {
                msg.what = 13;
                activity.handler.sendMessage(msg);
            }
        } catch (Exception e) {
            msg.what = 13;
            activity.handler.sendMessage(msg);
        }
    }
}
