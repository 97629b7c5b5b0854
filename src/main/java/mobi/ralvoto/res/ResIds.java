package mobi.ralvoto.res;

import org.ralvoto.messages7pro.R;

/**
 * Texts of the trial receivers and of the store licence dialog.
 */
public final class ResIds {
	/** Takes the app name, then the end date. */
	public static final int trialRestartMessage = R.string.trial_restart_message;
	public static final int trialDialogTitle = R.string.trial_dialog_title;
	public static final int dialogButtonText = R.string.trial_dialog_button;
	/** Takes the days left, then the end date. */
	public static final int trial_end_message = R.string.trial_end_message;
	public static final int trial_end_title = R.string.trial_end_title;
	public static final int trial_end_action = R.string.trial_end_action;
	/** Takes the days left. */
	public static final int trial_message = R.string.trial_message;
	public static final int trial_title = R.string.trial_title;
	public static final int exit_text = R.string.trial_exit_text;
	/** Takes the app name. */
	public static final int licenseMessage = R.string.store_license_message;
	public static final int licenseTitle = R.string.store_license_title;
	public static final int positiveButton = R.string.store_license_retry;
	public static final int negativeButton = R.string.store_license_exit;
}
