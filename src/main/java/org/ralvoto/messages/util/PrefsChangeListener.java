/*
 * Keeps DownloadManager.autoDownload in step with preferences: only changes to the two MMS
 * auto-retrieval keys trigger a recompute from the changed preferences.
 */
package org.ralvoto.messages.util;

import android.content.SharedPreferences;

final class PrefsChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    PrefsChangeListener(final DownloadManager dm) {
        owner = dm;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        if ("pref_key_mms_auto_retrieval".equals(key)
                || "pref_key_mms_retrieval_during_roaming".equals(key)) {

            // Writes under the manager's shared lock so readers holding it see a complete update.
            synchronized (DownloadManager.sLock) {
                owner.autoDownload = DownloadManager.getAutoDownloadState(prefs);
            }
        }
    }

    private final DownloadManager owner;
}
