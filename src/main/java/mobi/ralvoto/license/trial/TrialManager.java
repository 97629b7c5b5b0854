package mobi.ralvoto.license.trial;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

import mobi.ralvoto.trial.Event;

/**
 * Trial state shared by the trial receivers. The trial runs TRIAL_DAYS from its first start and a
 * reset never moves that start. Registered means the licence server answered "valid".
 */
public final class TrialManager {
	private static final int TRIAL_DAYS = 7;
	private static final long DAY = 24L * 60 * 60 * 1000;

	private static Event event = null;
	private static boolean trialState = false;
	private static boolean dialogShown = false;
	private static long trialStart = 0;
	private static boolean loaded = false;

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("trial_state", Context.MODE_PRIVATE);
	}

	private static void load(Context context) {
		if (!loaded) {
			loaded = true;
			trialState = prefs(context).getBoolean("started", false);
			dialogShown = prefs(context).getBoolean("dialog_shown", false);
			trialStart = prefs(context).getLong("start", 0);
		}
	}

	/**
	 * Forgets the event and the dialog mark; the trial start stays.
	 */
	public static void reset() {
		event = null;
		dialogShown = false;
	}

	public static void setTrialState(Context context, boolean started) {
		load(context);
		trialState = started;
	}

	public static void handleEvent(Event e) {
		event = e;
	}

	public static boolean isRegistered() {
		return event != null && event.status == 200 && event.response.startsWith("valid");
	}

	public static boolean isTrialStarted(Context context) {
		load(context);
		return trialState;
	}

	public static boolean isTrialValid(Context context) {
		return isTrialStarted(context) && new Date().before(getTrialEnd());
	}

	/**
	 * Before the first start this is the end that a start now would give.
	 */
	public static Date getTrialEnd() {
		return new Date((trialStart == 0 ? System.currentTimeMillis() : trialStart) + TRIAL_DAYS * DAY);
	}

	public static int getTrialRemaining(Context context) {
		load(context);
		long left = getTrialEnd().getTime() - System.currentTimeMillis();
		return left <= 0 ? 0 : (int) ((left + DAY - 1) / DAY);
	}

	/**
	 * The purchase link of the last event, or null.
	 */
	public static String getProductId() {
		return event == null ? null : event.detail;
	}

	public static void start(Context context) {
		load(context);
		if (trialStart == 0) trialStart = System.currentTimeMillis();
		trialState = true;
		persist(context);
	}

	public static void persist(Context context) {
		load(context);
		prefs(context).edit().putBoolean("started", trialState).putBoolean("dialog_shown", dialogShown)
				.putLong("start", trialStart).commit();
	}

	public static void markDialogShown(Context context) {
		load(context);
		dialogShown = true;
	}
}
