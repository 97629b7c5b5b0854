/*
 * License check listener for the settings screen. A licensed result builds the full-version view
 * and an unlicensed result builds the trial view; each case logs an info line first.
 */
package org.ralvoto.messages.activity;

import android.util.Log;

import org.ralvoto.messages.util.LicenseListener;

final class SwitchVersionListener implements LicenseListener {
    final SettingActivity activity;

    SwitchVersionListener(SettingActivity settingactivity) {
        activity = settingactivity;
    }

    @Override
    public final void onLicensed() {
    	Log.i("dana","switchToNormalVersion is called");
        activity.initFullVersionView();
    }

    @Override
    public final void onUnlicensed() {
    	Log.i("dana","switchToFreeVersion is called");
    	activity.initTrialVersionView();
    }
}
