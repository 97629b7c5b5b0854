package org.ralvoto.messages;

import android.content.Context;
import android.util.Log;

import mobi.ralvoto.dialog.Dialogs;
import mobi.ralvoto.dialog.LicenseManager;
import mobi.ralvoto.dialog.trial.TrialHelper;
import mobi.ralvoto.res.ResIds;
import org.ralvoto.license.LicenseListener;
import org.ralvoto.license.LicenseTask;

final class MmsLicenseListener implements LicenseListener {
    final MmsApp app;

    MmsLicenseListener(MmsApp paramMmsApp) {
        this.app = paramMmsApp;
    }

    @Override
    public final void onAllow() {
        this.app.releaseLicense();
        if (!LicenseTask.isChecked(this.app.getApplicationContext())) {
            LicenseTask.markChecked(this.app.getApplicationContext());
            Dialogs
                    .showMessage(this.app.getApplicationContext());
        }
    }

    @Override
    public final void onDontAllow(int paramInt) {
        Log.e("License", "dontAllog reason :" + paramInt);
        if (291 == 291) {
            // the check is always retried five minutes later
            if (1 != 0) {
                this.app.count++;
                this.app.handler.postDelayed(new LicenseRetryRunnable(this),
                        300000L);
                return;
            }
        }
        this.app.releaseLicense();
        Context context = this.app
                .getApplicationContext();
        LicenseManager localMessageNotifier = LicenseManager
                .getInstance(this.app.getApplicationContext());
        localMessageNotifier.sendMessage(10009, 0, 0);
        RetryClickListener localRetryClickListener = new RetryClickListener(this);
        ExitClickListener localExitClickListener = new ExitClickListener(this, context);
        Object[] arrayOfObject = new Object[1];
        arrayOfObject[0] = TrialHelper
                .appName(context);
        String str = String.format(TrialHelper
                .resources(context).getString(ResIds.licenseMessage),
                arrayOfObject);
        Dialogs.showCustomDialog(context,
                TrialHelper.resources(context).getString(ResIds.licenseTitle), str,
                ResIds.positiveButton, localRetryClickListener, ResIds.negativeButton,
                localExitClickListener);
    }
}
