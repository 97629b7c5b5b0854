/*
 * Reacts to trial callbacks by showing dialogs and updating the shared TrialManager state. onBind
 * must run before any other callback, since every other method reads the context it stores and
 * would otherwise pass null. handleEvent and onUpdate feed the event to TrialManager, mark the
 * trial active and persist it. onReset, onExpire and onCancel reset TrialManager and mark the
 * trial inactive.
 */
package mobi.ralvoto.license.receiver.impl;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

import mobi.ralvoto.res.ResIds;
import mobi.ralvoto.dialog.trial.TrialHelper;
import mobi.ralvoto.billing.Receiver;
import mobi.ralvoto.dialog.ActionClickListener;
import mobi.ralvoto.dialog.Dialogs;
import mobi.ralvoto.dialog.ReportClickListener;
import mobi.ralvoto.license.Tracker;
import mobi.ralvoto.trial.Event;
import mobi.ralvoto.license.trial.TrialManager;

public final class TrialReceiver implements Receiver {

    /**
     * Holds the application context rather than the caller's, so the receiver does not keep an
     * activity alive; set only by onBind.
     */
    private Context context = null;

    @Override
    public final void onReset() {
        Dialogs.showWarningDialog(context,
                new ActionClickListener(context, 10004),
                new ActionClickListener(context, 10003));
        TrialManager.reset();
        TrialManager.setTrialState(context, false);
    }

    @Override
    public final void onBind(final Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public final void handleEvent(final Event event) {
        // Stays 0 unless the deadline branch below sets it, so the no-deadline dialog gets 0 as
        // its action text.
        int actionTextId = 0;
        // Runs before the registration check, so that check sees TrialManager after it has
        // processed this event.
        TrialManager.handleEvent(event);

        if ((!TrialManager.isRegistered())) {
            // show alert
            Tracker.from(context).track(10006, 0, 0);

            final Context ctx = context;

            final ReportClickListener reportListener = new ReportClickListener(context, TrialManager.getProductId(), false);

            Date trialEnd = TrialManager.getTrialEnd();

            String content = null;
            String title = null;

            // dates before 2113 are a real trial deadline
            if (trialEnd.before(new Date(213, 0, 1))) {

                String contentFmt = TrialHelper.resources(ctx).getString(ResIds.trial_end_message);
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // Fills the format with two values in order: the remaining trial value, then the
                // end date as year-month-day hour:minute:second.
                content = String.format(contentFmt, TrialManager.getTrialRemaining(ctx), df.format(trialEnd));
                title = TrialHelper.resources(ctx).getString(ResIds.trial_end_title);
                actionTextId = ResIds.trial_end_action;
            } else {
                String contentFmt = TrialHelper.resources(ctx).getString(ResIds.trial_message);
                content = String.format(contentFmt, TrialManager.getTrialRemaining(ctx));
                title = TrialHelper.resources(ctx).getString(ResIds.trial_title);
            }

            Dialogs.showCustomDialog(ctx, title, content, ResIds.exit_text, null,
                    actionTextId, reportListener);

            // Reached only for unregistered users, after the dialog is requested.
            TrialManager.setTrialState(context, true);
            TrialManager.persist(context);
        }
    }

    @Override
    public final void onUpdate(final Event event) {
        Tracker.from(context).track(10005, 0, 0);
        // Both dialogs pass event.detail where handleEvent passes the product id.
        if (TrialManager.isTrialValid(context)) {
            Dialogs.showFeedbackDialog(context,
                    new ActionClickListener(context, 10000),
                    new ReportClickListener(context, event.detail, false));
        } else {
            Dialogs.showExitDialog(context,
                    new ActionClickListener(context, 10000),
                    new ReportClickListener(context, event.detail, false));
        }

        TrialManager.markDialogShown(context);
        // Unlike handleEvent, the event reaches TrialManager only after the dialog is shown and
        // marked, and state is set whatever the registration status.
        TrialManager.handleEvent(event);
        TrialManager.setTrialState(context, true);
        TrialManager.persist(context);
    }

    @Override
    public final void onExpire(final Event event) {
        new ActionClickListener(context, 10004);
        new ReportClickListener(context, event.detail, true);
        TrialManager.reset();
        TrialManager.setTrialState(context, false);
    }

    @Override
    public final void onCancel(final Event event) {
        new ActionClickListener(context, 10004);
        new ReportClickListener(context, event.detail, true);
        TrialManager.reset();
        TrialManager.setTrialState(context, false);
    }
}
