package org.ralvoto.messages;

final class LicenseRetryRunnable implements Runnable {
    final MmsLicenseListener callback;

    LicenseRetryRunnable(MmsLicenseListener paramMmsLicenseListener) {
        this.callback = paramMmsLicenseListener;
    }

    @Override
    public final void run() {
        this.callback.app.releaseLicense();
        this.callback.app.initLicense();
    }
}
