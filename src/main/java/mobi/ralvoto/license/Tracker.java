package mobi.ralvoto.license;

import android.content.Context;
import android.util.Log;

/**
 * Usage events of the trial: 10005 trial running, 10006 not registered, 10009 no trial. They are
 * only written to the log.
 */
public final class Tracker {
	private static Tracker instance = null;
	private final String packageName;

	private Tracker(Context context) {
		packageName = context.getPackageName();
	}

	public static synchronized Tracker from(Context context) {
		if (instance == null) instance = new Tracker(context);
		return instance;
	}

	public final void track(int code, int arg1, int arg2) {
		Log.i("Tracker", packageName + " event " + code + " " + arg1 + " " + arg2);
	}
}
