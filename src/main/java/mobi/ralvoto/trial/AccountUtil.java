package mobi.ralvoto.trial;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.TimeZone;

public final class AccountUtil {

	/**
	 * The Linux user id of the app, so it stays the same for as long as the app is installed.
	 */
	public static int getUserId(Context context) {
		return context.getApplicationInfo().uid;
	}

	/**
	 * The phone's own number as the SIM reports it, or "" when it is unknown or not readable.
	 */
	public static String getAccount(Context context) {
		String number = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			number = tm == null ? null : tm.getLine1Number();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		return number == null ? "" : number;
	}

	public static String getTimeZoneId() {
		return TimeZone.getDefault().getID();
	}
}
