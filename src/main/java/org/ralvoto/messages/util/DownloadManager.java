package org.ralvoto.messages.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import org.ralvoto.messages.transaction.TransactionService;

/**
 * Whether MMS are downloaded at once, from the retrieval preferences; PrefsChangeListener keeps
 * it current.
 */
public final class DownloadManager {
    static final Object sLock = new Object();
    private static DownloadManager instance;

    final Context context;
    boolean autoDownload;
    // The preferences keep listeners weakly, so this one is held here.
    private final PrefsChangeListener prefsListener = new PrefsChangeListener(this);

    private DownloadManager(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        instance = new DownloadManager(context.getApplicationContext());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.registerOnSharedPreferenceChangeListener(instance.prefsListener);
        synchronized (sLock) {
            instance.autoDownload = getAutoDownloadState(prefs);
        }
    }

    /**
     * A new notification (m_type 130) is in the phone's inbox as content://mms/id: while auto
     * retrieval is on it is downloaded at once, through the transaction its Download button starts.
     */
    public static void notificationArrived(Context context, int id) {
        synchronized (sLock) {
            if (!instance.autoDownload) {
                return;
            }
        }
        Intent intent = new Intent(context, TransactionService.class);
        intent.putExtra("uri", "content://mms/" + id);
        intent.putExtra("type", 1);
        context.startService(intent);
    }

    /**
     * Auto retrieval is on by default; while roaming it also needs the roaming preference.
     */
    static boolean getAutoDownloadState(SharedPreferences prefs) {
        boolean auto = prefs.getBoolean("pref_key_mms_auto_retrieval", true);
        boolean roamingAuto = prefs.getBoolean("pref_key_mms_retrieval_during_roaming", false);
        TelephonyManager tm = (TelephonyManager) instance.context.getSystemService(Context.TELEPHONY_SERVICE);
        return auto && (roamingAuto || !tm.isNetworkRoaming());
    }
}
