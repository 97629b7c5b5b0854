/*
 * Saves the number typed on the my-number screen. In guide mode it adds the country code and
 * stores hashed credentials, starting a background XMPP login when email and password exist. It
 * then saves the number and dialing code and moves to the share-app step. Otherwise it rejects
 * empty input and numbers that already start with "+"; the rest get the code added, credential
 * sync, saving and RESULT_OK. syncCredentials runs LoadCredentialsRunnable on a new thread and is
 * also called by LoginRunnable after a successful login.
 */
package org.ralvoto.messages.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import mobi.ralvoto.trial.AccountUtil;
import org.ralvoto.messages.MmsApp;
import org.ralvoto.messages.util.MessageUtils2;
import org.ralvoto.messages.util.PreferenceStore;
import org.ralvoto.messages.xmpp.IXMPPScript;
import org.ralvoto.messages7pro.R;

final class MyNumberSaveListener implements View.OnClickListener {
	final MyNumberActivity activity;

	MyNumberSaveListener(MyNumberActivity activity1) {
		activity = activity1;
	}

	/**
	 * Each call starts its own thread and returns at once, without waiting for the result.
	 */
	final void syncCredentials() {
		Thread loadCredentialsThread = new Thread(
				new LoadCredentialsRunnable(this));
		loadCredentialsThread.start();
	}

	public final void onClick(View paramView) {
		// The account is overwritten from the input field before either branch runs.
		activity.account = activity.numberInput.getText().toString();

		if ("guide".equals(activity.type)) {

			if (!TextUtils.isEmpty(activity.account)) {
				if ("".equals(activity.account)) {
					activity.account = "";
				} else {
					// For example, country code 86 and input 1380 give "+861380".
					activity.account = "+" + activity.countryCode
							+ activity.account;
				}
			}

			// The login uses this account from AccountUtil, not the typed number.
			String autoAccount = AccountUtil.getAccount(activity);

			if (!TextUtils.isEmpty(activity.email)
					&& !TextUtils.isEmpty(activity.password)) {
				// The hash, not the typed password, is what gets stored and sent to login.
				String password = MessageUtils2.hmacMd5(
						activity.password, activity.email);
				IXMPPScript xmppUser = MmsApp.getXmppService();
				// With no service, a reconnect is requested and this click skips the login, though
				// the credentials below are still saved.
				if (null == xmppUser) {
					MessageUtils2.requestXmppReconnect(activity);
				}
				PreferenceStore.putString2(activity,
						"ralvoto_email_key", activity.email);
				PreferenceStore.putString2(activity,
						"ralvoto_pass_key", password);
				if (xmppUser != null) {
					Thread loginThread = new Thread(
							new LoginRunnable(this, xmppUser, password,
									autoAccount));
					loginThread.start();
				}
			}

			// An empty number is not stored in guide mode, but the dialing code always is.
			if (!TextUtils.isEmpty(activity.account)) {
				PreferenceStore.putString2(activity,
						"ralvoto_my_number_key", activity.account);
			}
			PreferenceStore.putString2(activity,
					"dialing_Code_key", activity.countryCode);
			Intent intent = new Intent(activity,
					GuideShareAppActivity.class);
			intent.putExtra("type", "mynumber");
			activity.startActivity(intent);
			activity.finish();
		} else {
			// 如果帐号为空
			boolean codeAuto = false;
			if (activity.account.equals("")) {
				Toast.makeText(
						activity,
						activity.getResources().getString(
								R.string.em_number_null),
						Toast.LENGTH_SHORT).show();
			} else {
				// A null country code, or input already starting with "+", leaves codeAuto false
				// and shows the illegal-number toast. For example, "+441234" is rejected.
				if (activity.countryCode != null && !activity.account.startsWith("+")) {
					activity.account = "+"+activity.countryCode + activity.account;
					codeAuto = true;
				}
				if (codeAuto) {
					syncCredentials();
					activity.setResult(Activity.RESULT_OK);
					PreferenceStore.putString2(activity,
							                         "ralvoto_my_number_key",
							                         activity.account);
					PreferenceStore.putString2(activity,
							                 "dialing_Code_key",
							                 activity.countryCode);
					activity.finish();
				} else {
					Toast.makeText( activity, activity.getResources().getString(
							R.string.em_input_legal_number),
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
