/*
 * Handles the same lifecycle callbacks as the other receivers, but handleEvent restarts the trial
 * for unregistered users. After TrialManager processes the event, an unregistered state leads to a
 * dialog whose message combines a resource format string, the app name and the trial end date. The
 * stored trial state is then set to true and the trial is started. Reset, update, expire and
 * cancel instead clear the trial and write the state as false, so these calls depend on onBind
 * having set appContext.
 */
package mobi.ralvoto.license.receiver.extended;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

import mobi.ralvoto.dialog.ActionClickListener;
import mobi.ralvoto.dialog.Dialogs;
import mobi.ralvoto.dialog.ReportClickListener;
import mobi.ralvoto.billing.Receiver;
import mobi.ralvoto.trial.Event;
import mobi.ralvoto.license.trial.TrialManager;
import mobi.ralvoto.res.ResIds;
import mobi.ralvoto.dialog.trial.TrialHelper;

public final class ExpiryReceiver implements Receiver {

    private Context appContext = null;

    @Override
    public final void onBind(final Context context) {
        // Stores the application context, which lives as long as the process, for the later
        // callbacks.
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
        // The check runs after handleEvent, so it sees any registration change the event caused.
        if(!TrialManager.isRegistered()){
            final Context context = appContext;
            final String restartMessage = TrialHelper.resources(context).getString(ResIds.trialRestartMessage);
            final Date expiryDate = TrialManager.getTrialEnd();
            // The pattern uses a 24-hour clock (HH), so 2 pm prints as 14. SimpleDateFormat also
            // applies the default locale and time zone.
            final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The format string gets two arguments, the app name first and the formatted end date
            // second, so its placeholders must expect them in that order.
            final String message = String.format(restartMessage, TrialHelper.appName(context), sdf.format(expiryDate));
            // Only the title, message and button text resource are supplied; the remaining
            // arguments are null, 0 and null.
            Dialogs.showCustomDialog(context, TrialHelper.resources(context).getString(ResIds.trialDialogTitle), message, ResIds.dialogButtonText, null, 0, null);
            // Writes true, where every other callback writes false, and then starts the trial with
            // the same context.
            TrialManager.setTrialState(appContext, true);
            TrialManager.start(appContext);
        }
    }

    @Override
    public final void onUpdate(final Event event) {
        // Unlike reset, this uses the update dialog, and its report listener carries event.detail
        // with the flag true.
        Dialogs.showUpdateDialog(appContext,
                new ActionClickListener(appContext, 10004),
                new ReportClickListener(appContext, event.detail, true));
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
