package mobi.ralvoto.trial;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

/**
 * The licence server and the answers kept from it. Nothing is licensed until the server has
 * answered "valid" and the result was saved.
 */
public final class LicenseApi {
	private static final String SERVER = "http://apps.example/license/check";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("license_state", Context.MODE_PRIVATE);
	}

	/**
	 * A forced check also wants the saved result verified by the server.
	 */
	public static boolean isLicensed(Context context, boolean force) {
		return prefs(context).getBoolean("licensed", false) && (!force || hasTrialAccess(context));
	}

	public static boolean hasTrialAccess(Context context) {
		return prefs(context).getBoolean("verified", false);
	}

	public static void markVerified(Context context, boolean verified) {
		prefs(context).edit().putBoolean("verified", verified).commit();
	}

	public static void saveResult(Context context, boolean licensed) {
		prefs(context).edit().putBoolean("licensed", licensed).commit();
	}

	/**
	 * The licence key the user entered; "" when there is none.
	 */
	public static String getToken(Context context) {
		return prefs(context).getString("license_key", "");
	}

	public static String getAppId(Context context) {
		return context.getPackageName();
	}

	/**
	 * Asks the server about key and id. The first line of the answer is the response, the second
	 * the detail. Blocks for up to timeout ms, so it must run off the main thread.
	 */
	public static Event check(Context context, String key, String id, int timeout) {
		Event event = new Event();
		String url = Uri.parse(SERVER).buildUpon().appendQueryParameter("pack_name", context.getPackageName())
				.appendQueryParameter("key", key).appendQueryParameter("id", id).build().toString();
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			event.status = conn.getResponseCode();
			if (event.status == 200) {
				BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
				String line = reader.readLine();
				event.response = line == null ? "" : line.trim();
				event.detail = reader.readLine();
				reader.close();
			}
		} catch (UnknownHostException e) {
			event.status = 1;
		} catch (ConnectException e) {
			event.status = 1;
		} catch (SocketTimeoutException e) {
			event.status = 2;
		} catch (IOException e) {
			event.status = 3;
		} finally {
			if (conn != null) conn.disconnect();
		}
		return event;
	}
}
