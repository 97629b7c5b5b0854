/*
 * Reacts to billing callbacks by passing events to TrialManager, sending tracker codes and saving
 * trial state. onBind must run before the others, because they all use the stored application
 * context. handleEvent and onUpdate persist only when a trial has started, and onUpdate also shows
 * a feedback dialog and resets when that trial is not valid. Reset, expire and cancel reset the
 * trial and set its state to false.
 */
package mobi.ralvoto.core.billing.trial;

import android.content.Context;

import mobi.ralvoto.dialog.ActionClickListener;
import mobi.ralvoto.dialog.Dialogs;
import mobi.ralvoto.dialog.ReportClickListener;
import mobi.ralvoto.license.Tracker;
import mobi.ralvoto.billing.Receiver;
import mobi.ralvoto.trial.Event;
import mobi.ralvoto.license.trial.TrialManager;

public final class BillingReceiver implements Receiver {
	private Context appContext = null;	
	
	@Override
	public final void onReset() {
		Dialogs.showWarningDialog(this.appContext, new ActionClickListener(this.appContext, 10004), 
				new ActionClickListener(this.appContext, 10003));
		TrialManager.reset();
		TrialManager.setTrialState(this.appContext, false);
	}
	
	@Override
	public final void onBind(final Context context) {
		this.appContext = context.getApplicationContext();
	}

	@Override
	public final void handleEvent(final Event eventData) {
		TrialManager.handleEvent(eventData);
		Context localContext = this.appContext;
		// This check runs after the event has been handed to TrialManager, and code 10006 is
		// tracked only when no registration is reported.
		if (!TrialManager.isRegistered()) {
			Tracker.from(this.appContext).track(10006, 0, 0);
		}
		if (TrialManager.isTrialStarted(this.appContext)) {
			TrialManager.persist(this.appContext);
		}
	}
	
	@Override
	public final void onUpdate(final Event eventData) {
		TrialManager.handleEvent(eventData);
		// Each update sends exactly one tracker code: 10005 when a trial has started, otherwise
		// 10009.
		if (TrialManager.isTrialStarted(this.appContext)) {
			Tracker.from(this.appContext).track(10005, 0, 0);
			if (!TrialManager.isTrialValid(this.appContext)) {
				Dialogs.showFeedbackDialog(this.appContext, new ActionClickListener(this.appContext, 10000),
						new ReportClickListener(this.appContext, eventData.detail, false));
				// An invalid trial is reset before the persist call below, so what gets saved is
				// the reset state.
				TrialManager.reset();
			}
			TrialManager.persist(this.appContext);
		} else {
			Tracker.from(this.appContext).track(10009, 0, 0);
		}
	}

	@Override
	public final void onExpire(final Event eventData) {
		Context localContext = this.appContext;
		new ActionClickListener(this.appContext, 10004);
		new ReportClickListener(this.appContext, eventData.detail, true);
		TrialManager.reset();
		TrialManager.setTrialState(this.appContext, false);
	}

	@Override
	public final void onCancel(final Event eventData) {
		Context localContext = this.appContext;
		new ActionClickListener(this.appContext, 10004);
		new ReportClickListener(this.appContext, eventData.detail, true);
		TrialManager.reset();
		TrialManager.setTrialState(this.appContext, false);
	}  
}
