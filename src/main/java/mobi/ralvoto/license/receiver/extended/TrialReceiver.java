/*
 * Keeps trial tracking running across events. handleEvent forwards each event to TrialManager and
 * then calls start only when TrialManager reports the trial as already started for the stored
 * context. It never sets the state to true itself, so it only resumes a trial that is already
 * marked as started. Reset, update, expire and cancel clear the trial and store false, which stops
 * later events from restarting it until the state is set to true again.
 */
package mobi.ralvoto.license.receiver.extended;

import android.content.Context;

import mobi.ralvoto.dialog.ActionClickListener;
import mobi.ralvoto.dialog.Dialogs;
import mobi.ralvoto.dialog.ReportClickListener;
import mobi.ralvoto.billing.Receiver;
import mobi.ralvoto.trial.Event;
import mobi.ralvoto.license.trial.TrialManager;

public final class TrialReceiver implements Receiver {

    private Context appContext = null;

    @Override
    public final void onBind(final Context context) {
        // Every later call reads this field, so onBind has to come before them.
        appContext = context.getApplicationContext();
    }

    @Override
    public final void onReset() {
        Dialogs.showWarningDialog(appContext,
                new ActionClickListener(appContext, 10004),
                new ActionClickListener(appContext, 10003));
        TrialManager.reset();
        TrialManager.setTrialState(appContext, false);
    }

    @Override
    public final void handleEvent(final Event event) {
        TrialManager.handleEvent(event);
        // The check reads the stored state through appContext after the event is handled, so a
        // state of false from any clearing callback keeps start from being called.
        if(TrialManager.isTrialStarted(appContext)){
            TrialManager.start(appContext);
        }
    }

    @Override
    public final void onUpdate(final Event event) {
        Dialogs.showUpdateDialog(appContext,
                new ActionClickListener(appContext, 10004),
                new ReportClickListener(appContext, event.detail, true));
        // Clearing writes the state as false, which handleEvent then treats as not started.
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
