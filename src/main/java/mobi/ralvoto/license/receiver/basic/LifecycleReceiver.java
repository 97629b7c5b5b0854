/*
 * Reacts to billing and trial lifecycle callbacks by showing dialogs and resetting the trial
 * through TrialManager. onBind stores the context that every later callback hands to dialogs,
 * listeners and TrialManager, so it must run first or they receive null. Reset, update, expire and
 * cancel all end with TrialManager.reset followed by setTrialState(appContext, false). Only reset
 * and update show a dialog first, and handleEvent just forwards the event.
 */
package mobi.ralvoto.license.receiver.basic;

import android.content.Context;

import mobi.ralvoto.dialog.ActionClickListener;
import mobi.ralvoto.dialog.Dialogs;
import mobi.ralvoto.dialog.ReportClickListener;
import mobi.ralvoto.billing.Receiver;
import mobi.ralvoto.trial.Event;
import mobi.ralvoto.license.trial.TrialManager;

public final class LifecycleReceiver implements Receiver {

    private Context appContext = null;

    @Override
    public final void onBind(final Context context) {
        // The application context is kept instead of the one passed in, so the field never holds
        // an activity that may be destroyed while this receiver lives.
        appContext = context.getApplicationContext();
    }

    @Override
    public final void onReset() {
        // A warning dialog is shown before the trial is cleared; both of its listeners are action
        // listeners, with codes 10004 and 10003.
        Dialogs.showWarningDialog(appContext,
                new ActionClickListener(appContext, 10004),
                new ActionClickListener(appContext, 10003));
        TrialManager.reset();
        TrialManager.setTrialState(appContext, false);
    }

    @Override
    public final void handleEvent(final Event event) {
        // No dialog or state change here; TrialManager alone decides what the event means.
        TrialManager.handleEvent(event);
    }

    @Override
    public final void onUpdate(final Event event) {
        // Update dialogs report event.detail, while expire and cancel use event.detail.
        Dialogs.showChoiceDialog(appContext,
                new ActionClickListener(appContext, 10004),
                new ReportClickListener(appContext, event.detail, true));
        // The same two-step clear that ends every lifecycle callback: reset first, then the stored
        // trial state is written as false.
        TrialManager.reset();
        TrialManager.setTrialState(appContext, false);
    }

    @Override
    public final void onExpire(final Event event) {
        // The listeners are built, but no dialog is shown for them
        new ActionClickListener(appContext, 10004);
        new ReportClickListener(appContext, event.detail, true);
        TrialManager.reset();
        TrialManager.setTrialState(appContext, false);
    }

    @Override
    public final void onCancel(final Event event) {
        // The listeners are built, but no dialog is shown for them
        new ActionClickListener(appContext, 10004);
        new ReportClickListener(appContext, event.detail, true);
        TrialManager.reset();
        TrialManager.setTrialState(appContext, false);
    }

}
