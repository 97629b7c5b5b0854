package org.ralvoto.messages;

import android.view.View;

/**
 * Retry on the store licence dialog: checks the licence again.
 */
final class RetryClickListener implements View.OnClickListener {
    final MmsLicenseListener callback;

    RetryClickListener(MmsLicenseListener paramMmsLicenseListener) {
        this.callback = paramMmsLicenseListener;
    }

    @Override
    public final void onClick(View paramView) {
        this.callback.app.initLicense();
    }
}
