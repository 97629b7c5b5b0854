package org.ralvoto.messages.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The MMS auto-retrieval state that PrefsChangeListener keeps current. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    @Test
    public void retrievalPreferenceChangesTheState() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DownloadManager.init(context);
        java.lang.reflect.Field field = DownloadManager.class.getDeclaredField("instance");
        field.setAccessible(true);
        DownloadManager manager = (DownloadManager) field.get(null);
        assertTrue(manager.autoDownload);

        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("pref_key_mms_auto_retrieval", false).commit();
        ShadowLooper.idleMainLooper();
        assertFalse(manager.autoDownload);
    }
}
