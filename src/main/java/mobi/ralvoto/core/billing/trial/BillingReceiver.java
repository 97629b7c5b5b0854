package mobi.ralvoto.core.billing.trial;

import android.content.Context;

import mobi.ralvoto.dialog.ActionClickListener;
import mobi.ralvoto.dialog.Dialogs;
import mobi.ralvoto.dialog.ReportClickListener;
import mobi.ralvoto.core.Tracker;
import mobi.ralvoto.billing.Receiver;
import mobi.ralvoto.trial.Event;
import mobi.ralvoto.core.trial.TrialManager;

/**
 * Every callback passes the context stored by onBind, so onBind must run before any other callback
 * or they receive null.
 */
public final class BillingReceiver implements Receiver {
	private Context appContext = null;	
	
	@Override
	public final void onReset() {
		Dialogs.showWarningDialog(this.appContext, new ActionClickListener(this.appContext, 10004), 
				new ActionClickListener(this.appContext, 10003));
		TrialManager.init();
		TrialManager.start(this.appContext, false);
	}
	
	@Override
	public final void onBind(final Context context) {
		// The application context is kept instead of the caller's, so this receiver does not hold
		// a shorter-lived component.
		this.appContext = context.getApplicationContext();
	}

	@Override
	public final void onStart(final Event eventData) {
		// The event is applied to TrialManager first, so the registration and trial checks below
		// see its effect.
		TrialManager.handleEvent(eventData);
		Context localContext = this.appContext;
		if (!TrialManager.isRegistered()) {
			Tracker.getInstance(this.appContext).log(10006, 0, 0);
		}
		if (TrialManager.isTrialActive(this.appContext)) {
			TrialManager.update(this.appContext);
		}
	}
	
	@Override
	public final void onStop(final Event eventData) {
		TrialManager.handleEvent(eventData);
		if (TrialManager.isTrialActive(this.appContext)) {
			Tracker.getInstance(this.appContext).log(10005, 0, 0);
			// On expiry the feedback dialog is built before reset, and update still runs
			// afterwards on the reset state.
			if (TrialManager.isTrialExpired(this.appContext)) {
				Dialogs.showFeedbackDialog(this.appContext, new ActionClickListener(this.appContext, 10000),
						new ReportClickListener(this.appContext, eventData.stopReport, false));
				TrialManager.reset(this.appContext);
			}
			TrialManager.update(this.appContext);
		} else {
			// With no active trial, only this log is written and no update happens.
			Tracker.getInstance(this.appContext).log(10009, 0, 0);
		}
	}

	@Override
	public final void onPause(final Event eventData) {
		Context localContext = this.appContext;
		new ActionClickListener(this.appContext, 10004);
		new ReportClickListener(this.appContext, eventData.pauseReport, true);
		TrialManager.init();
		TrialManager.start(this.appContext, false);
	}

	@Override
	public final void onResume(final Event eventData) {
		Context localContext = this.appContext;
		new ActionClickListener(this.appContext, 10004);
		new ReportClickListener(this.appContext, eventData.pauseReport, true);
		TrialManager.init();
		TrialManager.start(this.appContext, false);
	}  
}
