/*
 * Reacts to billing lifecycle callbacks by showing a dialog where one is built and updating trial
 * state through TrialManager. onBind must be called first, since every other method reads the
 * context it stores, which is null until then. The reset, update, expire and cancel callbacks end
 * by resetting the trial and setting its state to false, while handleEvent passes the event on,
 * sets the state to true and starts the trial.
 */
package mobi.ralvoto.core.billing.lifecycle;

import android.content.Context;

import mobi.ralvoto.dialog.ActionClickListener;
import mobi.ralvoto.dialog.Dialogs;
import mobi.ralvoto.dialog.ReportClickListener;
import mobi.ralvoto.billing.Receiver;
import mobi.ralvoto.trial.Event;
import mobi.ralvoto.license.trial.TrialManager;

public final class LifecycleReceiver implements Receiver {
	/**
	 * Keeps the application context rather than the one passed in, so the receiver does not hold
	 * on to a shorter-lived component.
	 */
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
        // 出消息界面
        Dialogs.showMessage(this.appContext);
		
		TrialManager.handleEvent(eventData);
		TrialManager.setTrialState(this.appContext, true);
		TrialManager.start(this.appContext);
	}
	
	@Override
	public final void onUpdate(final Event eventData) {
		Dialogs.showChoiceDialog(this.appContext, new ActionClickListener(this.appContext, 10004),
				new ReportClickListener(this.appContext, eventData.detail, true));
	
		TrialManager.reset();
		TrialManager.setTrialState(this.appContext, false);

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
