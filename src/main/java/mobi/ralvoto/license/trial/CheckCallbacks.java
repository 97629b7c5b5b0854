package mobi.ralvoto.license.trial;

import android.content.Context;

import java.util.Date;

import mobi.ralvoto.billing.LifecycleCallbacks;
import mobi.ralvoto.dialog.ActionClickListener;
import mobi.ralvoto.dialog.Dialogs;
import mobi.ralvoto.dialog.ReportClickListener;
import mobi.ralvoto.trial.Event;
import mobi.ralvoto.trial.LicenseApi;

/**
 * What TaskService does with an answer. A server that was not reached (1), timed out (2) or
 * answered badly (3) gets a notice on a manual check only; an "invalid" answer always gets the
 * purchase dialog.
 */
final class CheckCallbacks implements LifecycleCallbacks {
	private final boolean manual;
	private Context appContext = null;

	CheckCallbacks(boolean manual) {
		this.manual = manual;
	}

	@Override
	public void onAttach(Context context) {
		appContext = context.getApplicationContext();
	}

	@Override
	public void onCreate() {
		if (manual) Dialogs.showNoticeDialog(appContext, null, null);
	}

	/**
	 * Not called: TaskService hands a 200 answer to onResult.
	 */
	@Override
	public void onCreate(Event event) {
	}

	@Override
	public void onResume() {
		onCreate();
	}

	@Override
	public void onPause() {
		onCreate();
	}

	@Override
	public void onResult(Event event) {
		LicenseManager.status = event.response.split("\\W", 2)[0];
		LicenseApi.saveResult(appContext, LicenseManager.isLicensed());
		if ("invalid".equals(LicenseManager.status)) {
			Dialogs.showChoiceDialog(appContext, new ReportClickListener(appContext, event.detail, false),
					new ActionClickListener(appContext, 10011));
		}
	}

	@Override
	public void onDestroy() {
		onSave();
	}

	@Override
	public void onSave() {
		LicenseManager.lastCheck = new Date();
	}
}
