/*
 * Builds JID strings for the fixed messenger host and makes four calls to the auth server. Each
 * call URL-encodes its arguments into a form body and hands it to postForm, which runs
 * HttpPostTask on a new thread and waits for it. The JSON reply then becomes an AuthResult. Every
 * call returns null when encoding fails or no response text came back, and a reply that raises
 * JSONException gives TYPE_ERROR.
 */
package org.ralvoto.messages.xmpp;

import android.content.Intent;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mobi.ralvoto.trial.AccountUtil;
import org.ralvoto.messages.util.LogUtil;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class XMPPUtils {
	/**
	 * A null or empty suffix returns jid unchanged; otherwise the two are joined, so "amy" and
	 * "/home" give "amy/home".
	 */
	public final static String appendSuffix(final String jid, final String suffix) {
		return suffix != null && !suffix.equals("") ? (jid + suffix) : jid;
	}

	public final static String buildJid(final String userName, final String host,
			final String resource, final String alias) {
		// Builds the part after the user name, and alias is added only when resource is present:
		// host h, resource r and alias x give "@h/rx".
		String jid = "@" + host;

		if (resource != null) {
			jid += "/" + resource;

			if (alias != null) {
				jid += alias;
			}
		}

		final String name;
		if (host.equals("xmpp.messenger.example")
				&& Pattern.compile("(\\w*)@(\\w\\.?)*/?(\\w*)", Pattern.CASE_INSENSITIVE)
						.matcher(userName).find()) {
			name = userName.replaceFirst("@", "#");
		} else {
			name = userName;
		}

		return name + jid;
	}

	public final static String normalizeJid(final String userName, final String host) {
		if (host.equals("xmpp.messenger.example")) {
			final Pattern p = Pattern.compile("(\\w*)@(\\w*\\.\\w*)",
					Pattern.CASE_INSENSITIVE);
			final Matcher m = p.matcher(userName);

			if (m.find()) {
				return userName.replaceFirst("@", "#");
			}
		}

		return userName;
	}

	/**
	 * Requests a token for the hashed password; on "ok" the reply's phone_numbers list becomes the
	 * result map and detail is kept.
	 */
	public final static AuthResult fetchToken(final String clientId, final String userId,
			final String hashedPasswd, final String channelId) {
		AuthResult result = null;
		final String parameters;

		try {
			// Each value is URL-encoded as UTF-8, and the time zone and default locale are sent
			// along with the credentials.
			parameters = "clientID=" + URLEncoder.encode(clientId, "UTF-8") + "&userID="
					+ URLEncoder.encode(userId, "UTF-8") + "&hashedPasswd="
					+ URLEncoder.encode(hashedPasswd, "UTF-8") + "&channelID="
					+ URLEncoder.encode(channelId, "UTF-8") + "&timeZone="
					+ URLEncoder.encode(AccountUtil.getTimeZoneId(), "UTF-8") + "&locale="
					+ URLEncoder.encode(Locale.getDefault().toString(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return result;
		}

		final String jsonString = postForm("https://auth.messenger.example/index.php/tools/em/get_token.php", parameters);

		// Null means HttpPostTask stored no result.
		if (jsonString == null) {
			return result;
		}

		try {
			final JSONObject json = new JSONObject(jsonString);
			// getString throws JSONException when status or detail is missing, which ends in
			// TYPE_ERROR with no detail.
			final String status = json.getString("status");
			final String detail = json.getString("detail");

			if (status.equals("ok")) {
				final HashMap<Object, Object> phoneNumbers = new HashMap<Object, Object>();
				// A missing phone_numbers array also throws and gives TYPE_ERROR. Each entry maps
				// client_id to phone_number, and a later duplicate client_id replaces the earlier
				// one.
				final JSONArray jsonArray = json.getJSONArray("phone_numbers");
						
				if (jsonArray != null && jsonArray.length() > 0) {
					for(int i = 0; i < jsonArray.length(); i ++) {
						final JSONObject v = (JSONObject) jsonArray.opt(i);
						phoneNumbers.put(v.getString("client_id"), v.getString("phone_number"));
					}
				}
				
				result = new AuthResult(ResultType.TYPE_OK, detail, phoneNumbers);
			} else {
				// Any status other than "ok" is an error here; unlike the other calls, there is no
				// expired case.
				result = new AuthResult(ResultType.TYPE_ERROR, detail, null);
			}
		} catch (JSONException e) {
			result = new AuthResult(ResultType.TYPE_ERROR, null, null);
		}

		return result;
	}

	// Runs the POST on a worker thread and blocks until it has finished.
	private static String postForm(final String urlStr, final String parameters) {
		// The intent is only a holder that the task fills under "result"; it is never sent.
		final Intent resultIntent = new Intent();
		final Thread postThread = new Thread(new HttpPostTask(urlStr, parameters, resultIntent));
		postThread.start();

		try {
			postThread.join();
		} catch (InterruptedException e) {
			
		}

		// Null when the task hit an exception or when the join was interrupted before the task
		// finished.
		return resultIntent.getStringExtra("result");
	}

	public final static AuthResult bindPhoneNumber(final String clientId, final String userId,
			final String userToken, final String phoneNumber) {
		AuthResult result = null;
		final String parameters;

		try {
			parameters = "clientID=" + URLEncoder.encode(clientId, "UTF-8") + "&userID="
					+ URLEncoder.encode(userId, "UTF-8") + "&userToken="
					+ URLEncoder.encode(userToken, "UTF-8") + "&phoneNumber="
					+ URLEncoder.encode(phoneNumber, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return result;
		}

		final String jsonString = postForm("https://auth.messenger.example/index.php/tools/em/bind_phone_number.php", parameters);

		if (jsonString == null) {
			return result;
		}

		try {
			final JSONObject json = new JSONObject(jsonString);
			final String status = json.getString("status");
			final String detail = json.getString("detail");

			if (status.equals("ok")) {
				final HashMap<Object, Object> phoneNumbers = new HashMap<Object, Object>();

				// For "ok", detail holds a count: "2" means phone_numbers is read, while "0"
				// leaves the map empty without touching the array.
				if (Integer.parseInt(detail) > 0) {
					final JSONArray jsonArray = json.getJSONArray("phone_numbers");
					
					for(int i = 0; i < jsonArray.length(); i ++) {
						final JSONObject v = (JSONObject) jsonArray.opt(i);
						phoneNumbers.put(v.getString("client_id"), v.getString("phone_number"));
					}
				}
				
				result = new AuthResult(ResultType.TYPE_OK, phoneNumbers);
			} else if (status.equals("expired")) {
				result = new AuthResult(ResultType.TYPE_TOKEN_EXPIRED, null);
			} else {
				result = new AuthResult(ResultType.TYPE_ERROR, detail, null);
			}
		} catch (JSONException e) {
			result = new AuthResult(ResultType.TYPE_ERROR, null);
		}

		return result;
	}

	public final static AuthResult getAccountId(final String clientId, final String userId,
			final String userToken, final String reqPhoneNumber) {
		AuthResult result = null;
		final String parameters;

		try {
			parameters = "clientID=" + URLEncoder.encode(clientId, "UTF-8") + "&userID="
					+ URLEncoder.encode(userId, "UTF-8") + "&userToken="
					+ URLEncoder.encode(userToken, "UTF-8") + "&reqPhoneNumber="
					+ URLEncoder.encode(reqPhoneNumber, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return result;
		}

		final String jsonString = postForm("https://auth.messenger.example/index.php/tools/em/get_messenger_id.php", parameters);

		if (jsonString == null) {
			// A missing response is logged, and null is returned as in the other calls.
			LogUtil.printLog(Log.DEBUG, "RalvotoXMPPUtils", "get messenger id failure, server no result return");
		} else {
			try {
				final JSONObject json = new JSONObject(jsonString);
				final String status = json.getString("status");
				final String detail = json.getString("detail");

				if (status.equals("ok")) {
					// For "ok", detail holds colon-separated parts: "x:y" yields a map with key
					// "x" and value "y", while a detail with no colon yields an empty map.
					final String[] eid = detail.split(":");
					final HashMap<Object, Object> itemToDisplay = new HashMap<Object, Object>(1);
					
					if (eid.length > 1) {
						itemToDisplay.put(eid[0], eid[1]);
					}

					result = new AuthResult(ResultType.TYPE_OK, itemToDisplay);
				} else if (status.equals("expired")) {
					result = new AuthResult(ResultType.TYPE_TOKEN_EXPIRED, null);
				} else {
					result = new AuthResult(ResultType.TYPE_ERROR, detail, null);
				}
			} catch (JSONException e) {
				result = new AuthResult(ResultType.TYPE_ERROR, null);
			}
		}

		return result;
	}

	public final static AuthResult getPhoneNumber(final String clientId, final String userId,
			final String userToken, final String reqUserId) {
		AuthResult result = null;
		final String parameters;

		try {
			parameters = "clientID=" + URLEncoder.encode(clientId, "UTF-8") + "&userID="
					+ URLEncoder.encode(userId, "UTF-8") + "&userToken="
					+ URLEncoder.encode(userToken, "UTF-8") + "&reqUserID="
					+ URLEncoder.encode(reqUserId, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return result;
		}

		final String jsonString = postForm("https://auth.messenger.example/index.php/tools/em/get_phone_number.php", parameters);

		if (jsonString == null) {
			LogUtil.printLog(Log.DEBUG, "RalvotoXMPPUtils", "get phone number failure, server no result return");
		} else {
			try {
				final JSONObject json = new JSONObject(jsonString);
				final String status = json.getString("status");
				final String detail = json.getString("detail");

				if (status.equals("ok")) {
					final HashMap<Object, Object> phoneNumbers = new HashMap<Object, Object>();

					// Uses the same count-then-array reading as bindPhoneNumber.
					if (Integer.parseInt(detail) > 0) {
						final JSONArray jsonArray = json.getJSONArray("phone_numbers");
						
						for(int i = 0; i < jsonArray.length(); i ++) {
							final JSONObject v = (JSONObject) jsonArray.opt(i);
							phoneNumbers.put(v.getString("client_id"), v.getString("phone_number"));
						}
					}

					result = new AuthResult(ResultType.TYPE_OK, phoneNumbers);
				} else if (status.equals("expired")) {
					result = new AuthResult(ResultType.TYPE_TOKEN_EXPIRED, null);
				} else {
					result = new AuthResult(ResultType.TYPE_ERROR, detail, null);
				}
			} catch (JSONException e) {
				result = new AuthResult(ResultType.TYPE_ERROR, null);
			}
		}

		return result;
	}
}
