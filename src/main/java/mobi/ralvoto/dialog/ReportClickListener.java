/*
 * On click, records the stored name through TrialHelper.reportName. When reporting is enabled it
 * then sends message 10004 with two zero arguments to the LicenseManager for the application
 * context. Nothing happens if the context or name is null.
 */
package mobi.ralvoto.dialog;

import android.content.Context;
import android.view.View;

import mobi.ralvoto.dialog.trial.TrialHelper;

public final class ReportClickListener implements View.OnClickListener {
  private Context appContext = null;
  private String name = null;
  private boolean reportEnabled = true;

  public ReportClickListener(Context paramContext, String paramString, boolean paramBoolean) {
    // Keeps the application context rather than the caller's, e.g. an Activity.
    this.appContext = paramContext.getApplicationContext();
    this.name = paramString;
    this.reportEnabled = paramBoolean;
  }

  @Override
  public final void onClick(View paramView) {
    if ((this.appContext != null) && (this.name != null)) {
      TrialHelper.reportName(this.appContext, this.name);
      if (this.reportEnabled) {
        LicenseManager.getInstance(this.appContext).sendMessage(10004, 0, 0);
      }
    }
  }
}
