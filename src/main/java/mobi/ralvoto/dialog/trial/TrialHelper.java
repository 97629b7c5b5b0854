package mobi.ralvoto.dialog.trial;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;

/**
 * Texts of the licence and trial dialogs come from the app's own resources.
 */
public final class TrialHelper {

	public static Resources resources(Context context) {
		return context.getResources();
	}

	public static String appName(Context context) {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}

	/**
	 * Opens the purchase or report link in a browser. Without a browser nothing happens.
	 */
	public static void reportName(Context context, String name) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(name));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
}
