/*
 * Runs the same flow as BillingReceiver, but with the TrialManager from the core trial package,
 * where start(context, false) follows each reset. The handlers are named onEvent, onChoice,
 * onDismiss and onRestore. The choice handler reads event.choiceReport, while the dismiss and
 * restore handlers read event.dismissReport. As before, onBind must come first so the context is
 * not null.
 */
package mobi.ralvoto.core.billing.receiver;

import android.content.Context;

import mobi.ralvoto.dialog.ActionClickListener;
import mobi.ralvoto.dialog.Dialogs;
import mobi.ralvoto.dialog.ReportClickListener;
import mobi.ralvoto.billing.Receiver;
import mobi.ralvoto.trial.Event;
import mobi.ralvoto.core.trial.TrialManager;

public final class BillingReceiverCopy implements Receiver
{
  private Context context = null;

  @Override
  public final void onReset()
  {
    Dialogs.showWarningDialog(this.context, new ActionClickListener(this.context, 10004), new ActionClickListener(this.context, 10003));
    TrialManager.reset();
    // Start is called only after reset, so it begins from cleared state.
    TrialManager.start(this.context, false);
  }

  @Override
  public final void onBind(Context context)
  {
    this.context = context.getApplicationContext();
  }

  @Override
  public final void onEvent(Event event)
  {
  }

  @Override
  public final void onChoice(Event event)
  {
    // A null event throws here, before the dialog or the reset.
    Dialogs.showChoiceDialog(this.context, new ActionClickListener(this.context, 10004), new ReportClickListener(this.context, event.choiceReport, true));
    TrialManager.reset();
    TrialManager.start(this.context, false);
  }

  @Override
  public final void onDismiss(Event event)
  {
    // The listeners are built but no dialog is shown here.
    new ActionClickListener(this.context, 10004);
    new ReportClickListener(this.context, event.dismissReport, true);
    TrialManager.reset();
    TrialManager.start(this.context, false);
  }

  @Override
  public final void onRestore(Event event)
  {
    new ActionClickListener(this.context, 10004);
    new ReportClickListener(this.context, event.dismissReport, true);
    TrialManager.reset();
    // Both restore and dismiss end with the same reset and start pair.
    TrialManager.start(this.context, false);
  }
}
