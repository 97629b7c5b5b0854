/*
 * Background login through the XMPP service, reporting the result to the activity. The password
 * used is the caller's number argument unless the activity holds a non-empty savedPassword and
 * flagS is unset, in which case savedPassword is used. Server-not-connected, unknown errors and
 * login failure post handler messages 3 or 1; any other connect state is treated as success,
 * storing the email and password in preferences and finishing the activity with RESULT_OK.
 */
package org.ralvoto.messages.activity;

import android.app.Activity;
import android.os.Message;
import android.os.RemoteException;

import org.ralvoto.messages.MmsApp;
import org.ralvoto.messages.util.MessageUtils2;
import org.ralvoto.messages.util.MessageUtils3;
import org.ralvoto.messages.util.PreferenceStore;
import org.ralvoto.messages.xmpp.ConnectResult;
import org.ralvoto.messages.xmpp.XMPPUtils;
import org.ralvoto.messages.xmpp.IXMPPScript;

final class LoginRunnable2 implements Runnable {
    final SubmitClickListener outer;
    final String number;
    final String email;

    LoginRunnable2(SubmitClickListener outer, String number,
            String email) {
        this.outer = outer;
        this.number = number;
        this.email = email;
    }

    @Override
    public final void run() {
        // value matching no ConnectResult
        int connectState = 111111;
        String actualPass = "";
        IXMPPScript xmpp = MmsApp.getXmppService();
        // Without a service, a reconnect is requested, but this attempt still ends as
        // UNKNOWN_CONNECT_ERROR and posts message 1.
        if (xmpp == null) {
            MessageUtils2.requestXmppReconnect(outer.activity);
        }
        if (xmpp != null) {
            try {
                String myNumber = PreferenceStore.
                        getString2(outer.activity, "ralvoto_my_number_key", "");
                // The same condition is tested again below to pick the login password, so the two
                // tests must stay in step or the stored password will differ from the one used to
                // log in.
                if ("".equals(outer.activity.savedPassword) || outer.activity.flagS) {
                    actualPass = number;
                } else {
                    actualPass = outer.activity.savedPassword;
                }

                // The stored number, which is empty if none is saved, is passed in; the returned
                // value is appended to the client id by XMPPUtils.appendSuffix to form login's
                // third argument.
                String myNumberReal = MessageUtils2.
                        resolveMyNumber(outer.activity.getApplicationContext(),
                        email, myNumber, outer.activity.clientId, actualPass);

                if ("".equals(outer.activity.savedPassword) || outer.activity.flagS) {
                    connectState = xmpp.
                            login(email, number, XMPPUtils.
                            appendSuffix(outer.activity.clientId, myNumberReal),
                            false);
                } else {
                    connectState = xmpp.
                            login(email, outer.activity.savedPassword,
                            XMPPUtils.appendSuffix(outer.activity.clientId, myNumberReal), false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception from the service call or from resolving the number is treated as
                // UNKNOWN_CONNECT_ERROR.
                connectState = ConnectResult.UNKNOWN_CONNECT_ERROR.ordinal();
            }
        } else {
            connectState = ConnectResult.UNKNOWN_CONNECT_ERROR.ordinal();
        }
        Message msg = new Message();
        // States are compared by ConnectResult ordinal, so reordering that enum changes this
        // mapping.
        if (connectState == ConnectResult.SERVER_NOT_CONNECT.ordinal()) {
            msg.what = 3;
            outer.activity.handler.sendMessage(msg);
        } else if (connectState == ConnectResult.UNKNOWN_CONNECT_ERROR.ordinal()) {
            msg.what = 1;
            outer.activity.handler.sendMessage(msg);
        } else if (connectState == ConnectResult.LOGIN_FAIL.ordinal()) {
            msg.what = 1;
            outer.activity.handler.sendMessage(msg);
        } else {
            // login success
            PreferenceStore.getString2(outer.activity.getApplicationContext(),
                    "ralvoto_my_number_key", "");
            PreferenceStore.putString2(outer.activity, "ralvoto_email_key", email);
            // Stores actualPass, the password this login actually used, alongside the email.
            PreferenceStore.putString2(outer.activity, "ralvoto_pass_key", actualPass);

            try {
                // A getMeId result of -1 triggers one reconnect; a RemoteException there is only
                // logged and does not stop the success path.
                if (MessageUtils3.getMeId(outer.activity) == -1L && xmpp != null) {
                    xmpp.reconnect();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            outer.activity.setResult(Activity.RESULT_OK);
            outer.activity.finish();
        }
    }
}
