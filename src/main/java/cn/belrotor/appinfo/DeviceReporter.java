package cn.belrotor.appinfo;

import java.util.Locale;

/**
 * Device facts sent along with the app's requests.
 */
public final class DeviceReporter {

	/**
	 * the locale of the device, as language_COUNTRY, e.g. "en_US"
	 * @return
	 */
	public static String getLocaleString() {
		Locale locale = Locale.getDefault();
		return locale.getLanguage() + "_" + locale.getCountry();
	}
}
