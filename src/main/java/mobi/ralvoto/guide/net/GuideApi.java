package mobi.ralvoto.guide.net;

import android.content.Context;

import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import org.ralvoto.messages.util.MessageUtils2;

/**
 * Calls of the guide to the account service. Each posts a form and returns the reply's text, or
 * null when no reply arrives (bindAccount then returns ""). The request runs on a worker thread
 * that the caller waits for, as XMPPUtils does.
 */
public final class GuideApi {
	private static final String URL = "https://auth.messenger.example/index.php/tools/em/";

	public static boolean isNetworkAvailable(Context context) {
		return MessageUtils2.isNetworkAvailable(context);
	}

	/** "registered" when an ID was registered from this client. */
	public static String fetchAccountStatus(String clientId) {
		return post("account_status.php", "clientID", clientId);
	}

	/** "none" when the address is free, "bad" when it is no e-mail address. */
	public static String checkEmailRegistered(String email) {
		return post("check_email.php", "email", email);
	}

	public static String encryptPassword(String password, String email) {
		return MessageUtils2.hmacMd5(password, email);
	}

	/** "ok", or "error:" and the reason. */
	public static String registerAccount(String clientId, String email, String password) {
		return post("register.php", "clientID", clientId, "email", email, "hashedPasswd", password);
	}

	/** "ok:" and the ID when the password is right. */
	public static String bindAccount(String clientId, String email, String password) {
		String result = post("bind_account.php", "clientID", clientId, "email", email, "hashedPasswd", password);
		return result == null ? "" : result;
	}

	public static String reportShare(String clientId, String email, String token, String count) {
		return post("report_share.php", "clientID", clientId, "email", email, "userToken", token, "count", count);
	}

	private static String post(final String page, final String... params) {
		final String[] result = new String[1];
		Thread thread = new Thread(new Runnable() {
			public void run() {
				try {
					StringBuilder body = new StringBuilder();
					for (int i = 0; i < params.length; i += 2) {
						body.append(i == 0 ? "" : "&").append(params[i]).append('=')
								.append(URLEncoder.encode(String.valueOf(params[i + 1]), "UTF-8"));
					}
					HttpURLConnection connection = (HttpURLConnection) new URL(URL + page).openConnection();
					connection.setDoOutput(true);
					PrintWriter out = new PrintWriter(connection.getOutputStream());
					out.print(body);
					out.close();
					Scanner in = new Scanner(connection.getInputStream()).useDelimiter("\\A");
					result[0] = in.hasNext() ? in.next().trim() : "";
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		thread.start();
		try {
			thread.join();
		} catch (InterruptedException e) {
		}
		return result[0];
	}
}
