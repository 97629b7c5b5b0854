/*
 * Background step for a stored email. It first tries to bind the phone number using the saved
 * token. It asks the activity to refresh the token when no token is saved, or when the server
 * reports the token expired.
 */
package org.ralvoto.messages.activity;

import mobi.ralvoto.trial.AccountUtil;
import org.ralvoto.messages.util.PreferenceStore;
import org.ralvoto.messages.xmpp.AuthResult;
import org.ralvoto.messages.xmpp.XMPPUtils;
import org.ralvoto.messages.xmpp.ResultType;

final class LoadCredentialsRunnable implements Runnable {
	final MyNumberSaveListener outer;

	LoadCredentialsRunnable(
			MyNumberSaveListener myNumberSaveListener) {
		outer = myNumberSaveListener;
	}

	public final void run() {
		String token = PreferenceStore.getToken(outer.activity);
		String email = PreferenceStore.getString2(
				outer.activity, "ralvoto_email_key", "");
		String account = AccountUtil.getAccount(outer.activity);

		// Without a stored email there is nothing to bind or refresh.
		if ("".equals(email)) {
			return;
		}

		// An empty token skips the bind and goes straight to refreshToken.
		if (!"".equals(token)) {
			AuthResult authResult = XMPPUtils
					.bindPhoneNumber(account, email, token,
							outer.activity.account);
			// A null result, or any type other than TYPE_TOKEN_EXPIRED, ends the run without
			// refreshing.
			if (authResult == null
					|| authResult.getType() != ResultType.TYPE_TOKEN_EXPIRED) {
				return;
			}
		}

		outer.activity.refreshToken(token, email, account);
	}
}
