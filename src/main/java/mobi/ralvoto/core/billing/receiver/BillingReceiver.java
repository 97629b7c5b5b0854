/*
 * Receives billing callbacks and, for reset, update, expire and cancel, resets the trial manager
 * and then sets its trial state to false; reset and update show a dialog first. onBind must run
 * before the other callbacks, because each of them passes the stored context, which is null until
 * then. handleEvent ignores its event.
 */
package mobi.ralvoto.core.billing.receiver;

import android.content.Context;

import mobi.ralvoto.dialog.ActionClickListener;
import mobi.ralvoto.dialog.Dialogs;
import mobi.ralvoto.dialog.ReportClickListener;
import mobi.ralvoto.billing.Receiver;
import mobi.ralvoto.trial.Event;
import mobi.ralvoto.license.trial.TrialManager;

public final class BillingReceiver implements Receiver
{
  /**
   * Holds the application context rather than the caller's, so an activity passed to onBind is not
   * kept alive by this field.
   */
  private Context context = null;

  @Override
  public final void onReset()
  {
    Dialogs.showWarningDialog(this.context, new ActionClickListener(this.context, 10004), new ActionClickListener(this.context, 10003));
    // Reset comes before setTrialState, so the last value written is false.
    TrialManager.reset();
    TrialManager.setTrialState(this.context, false);
  }

  @Override
  public final void onBind(Context context)
  {
    this.context = context.getApplicationContext();
  }

  @Override
  public final void handleEvent(Event event)
  {
  }

  @Override
  public final void onUpdate(Event event)
  {
    // Reading event.detail throws on a null event before the trial is touched.
    Dialogs.showChoiceDialog(this.context, new ActionClickListener(this.context, 10004), new ReportClickListener(this.context, event.detail, true));
    TrialManager.reset();
    TrialManager.setTrialState(this.context, false);
  }

  @Override
  public final void onExpire(Event event)
  {
    // The listeners are built but no dialog is shown here.
    new ActionClickListener(this.context, 10004);
    // Neither object is stored, so creating them has only whatever effect their constructors have.
    new ReportClickListener(this.context, event.detail, true);
    TrialManager.reset();
    TrialManager.setTrialState(this.context, false);
  }

  @Override
  public final void onCancel(Event event)
  {
    // Same steps as onExpire: unused listeners, then reset and a false trial state.
    new ActionClickListener(this.context, 10004);
    new ReportClickListener(this.context, event.detail, true);
    TrialManager.reset();
    TrialManager.setTrialState(this.context, false);
  }
}
