package mobi.ralvoto.license.trial;

import android.content.Context;
import android.provider.Settings;

import java.util.Date;

import mobi.ralvoto.billing.LifecycleCallbacks;

/**
 * State of the scheduled licence check (TaskService). It lives in the process only, so a new
 * process checks again at once.
 */
public final class LicenseManager {
	static String status = "";
	static Date lastCheck = new Date(0);

	/**
	 * True only after the server's last answer was "valid".
	 */
	public static boolean isLicensed() {
		return "valid".equals(status);
	}

	public static boolean isAutoCheckEnabled(Context context) {
		return context.getSharedPreferences("license_state", Context.MODE_PRIVATE).getBoolean("auto_check", true);
	}

	public static Date getCurrentDate() {
		return new Date();
	}

	public static Date getLastCheckDate() {
		return lastCheck;
	}

	public static String getDeviceId(Context context) {
		return String.valueOf(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
	}

	/**
	 * The first word of the server's last response: valid, invalid, unknown, broken or error.
	 */
	public static String getStatus() {
		return status;
	}

	public static LifecycleCallbacks createCallbacks(Context context, boolean manual) {
		LifecycleCallbacks callbacks = new CheckCallbacks(manual);
		callbacks.onAttach(context);
		return callbacks;
	}
}
