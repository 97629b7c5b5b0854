/*
 * Builds the messaging settings screen from R.xml.preferences and hides the preferences the device
 * cannot use. Entries are removed when there is no SIM card, when a platform config flag is off,
 * or when MMS is disabled. onCreate also carries an old vibrate boolean over to the vibrateWhen
 * list and shows the SMS and MMS delete limits in their summaries. Tapping a delete limit opens a
 * NumberPickerDialog bounded by FeatureFlags, and its result goes to the matching listener built
 * with this activity. Clear history asks for confirmation through a managed dialog. onCreate must
 * look up the preferences and the two AutoDeleteManager fields before the summary updaters or
 * click handling can run.
 */
package org.ralvoto.messages.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.Menu;
import android.view.MenuItem;

import org.ralvoto.messages.FeatureFlags;
import org.ralvoto.messages.MmsApp;
import org.ralvoto.messages.util.AutoDeleteManager;
import org.ralvoto.messages7pro.R;

public class MessagingPreferenceActivity extends PreferenceActivity {
    // Symbolic names for the keys used for preference lookup
    public static final String MMS_DELETE_LIMIT = "pref_key_mms_delete_limit";
    public static final String SMS_DELETE_LIMIT = "pref_key_sms_delete_limit";
    public static final String MMS_CLEAR_HISTORY = "pref_key_mms_clear_history";

    /**
     * These keys must match the keys in the preference XML, since findPreference looks them up by
     * string.
     */
    public static final String MMS_DELIVERY_REPORTS = "pref_key_mms_delivery_reports";
    public static final String MMS_READ_REPORTS = "pref_key_mms_read_reports";
    private static final String SMS_DELIVERY_REPORTS = "pref_key_sms_delivery_reports";

    /**
     * Passed to showDialog and matched in onCreateDialog to build the confirm dialog.
     */
    private static final int CONFIRM_CLEAR_SEARCH_HISTORY_DIALOG = 3;
    
    private static final int MENU_RESTORE_DEFAULTS    = 1;

    /**
     * Held after lookup so removePreference and the identity checks in onPreferenceTreeClick use
     * the same objects.
     */
    private Preference mSmsDeliveryReportsPref;
    private Preference mSmsDeleteLimitPref;
    private Preference mMmsDeliveryReportsPref;
    private Preference mMmsReadReportsPref;
    private Preference mMmsDeleteLimitPref;
    private Preference mManageSimMessages;
    private Preference mMmsClearHistoryPref;
    private ListPreference mVibrateWhenPref;

    AutoDeleteManager mSmsParams; // the delete limit parameters for sms
    AutoDeleteManager mMmsParams; // the delete limit parameters for mms
   
    /**
     * Given to NumberPickerDialog, which calls onIndexChanged with the picked value when Set is
     * pressed.
     */
    IndexCallback mSmsLimitListener = new FirstPreferenceListener(this);
    IndexCallback mMmsLimitListener = new SecondPreferenceListener(this);

    final void updateSmsDeleteLimitSummary() {
        // The limit is read fresh from mSmsParams each call and formatted into the summary string;
        // it needs mSmsParams and mSmsDeleteLimitPref assigned by onCreate first.
        mSmsDeleteLimitPref.setSummary(getString(R.string.em_pref_summary_delete_limit, mSmsParams.getDeleteLimit(this)));
    }
    
    final void updateMmsDeleteLimitSummary() {
        // Same as the SMS version, reading the limit from mMmsParams into the MMS delete limit
        // summary.
        mMmsDeleteLimitPref.setSummary(getString(R.string.em_pref_summary_delete_limit, mMmsParams.getDeleteLimit(this)));
    }
    
    /**
     * A platform config flag by its id; a platform without it does not support the feature.
     */
    private static boolean platformSupports(int id) {
        try {
            // The id is looked up in the framework's system resources, not in this app's
            // resources.
            return Resources.getSystem().getBoolean(id);
        } catch (Resources.NotFoundException e) {
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflating the XML must come before every findPreference below, or they return null.
        addPreferencesFromResource(R.xml.preferences);

        mManageSimMessages = findPreference("pref_key_manage_sim_messages");

        mSmsDeleteLimitPref = findPreference(SMS_DELETE_LIMIT);
        mSmsDeliveryReportsPref = findPreference(SMS_DELIVERY_REPORTS);
        mMmsDeliveryReportsPref = findPreference(MMS_DELIVERY_REPORTS);
        mMmsReadReportsPref = findPreference(MMS_READ_REPORTS);
        mMmsDeleteLimitPref = findPreference(MMS_DELETE_LIMIT);
        mMmsClearHistoryPref = findPreference(MMS_CLEAR_HISTORY);
        mVibrateWhenPref = (ListPreference) findPreference("pref_key_vibrateWhen");

        // Without a SIM card the entry for managing SIM messages is dropped from the SMS category.
        if (!MmsApp.getInstance().getTelephonyManager().hasIccCard()) {
            PreferenceCategory smsOptions =
                (PreferenceCategory)findPreference("pref_key_sms_settings");
            smsOptions.removePreference(mManageSimMessages);
        }

        // Remove the SMS delivery reports preference if the system flag is off.
        if (!platformSupports(17629207)) {
            PreferenceCategory smsOptions =
                (PreferenceCategory)findPreference("pref_key_sms_settings");
            smsOptions.removePreference(mSmsDeliveryReportsPref);

            // If there are no settings under the SMS category, then remove
            // the whole category.
            if (!MmsApp.getInstance().getTelephonyManager().hasIccCard()) {
                getPreferenceScreen().removePreference(smsOptions);
            }
        }

        // Remove the MMS-related preferences if MMS is not supported.
        if (!FeatureFlags.isMmsEnabled()) {
            PreferenceCategory mmsOptions =
                (PreferenceCategory)findPreference("pref_key_mms_settings");
            getPreferenceScreen().removePreference(mmsOptions);

            // Remove the MMS delete limit from the storage settings.
            PreferenceCategory storageOptions =
                (PreferenceCategory)findPreference("pref_key_storage_settings");
            storageOptions.removePreference(findPreference(MMS_DELETE_LIMIT));
        } else {
            // With MMS on, the category stays and only the report options whose flags are off are
            // removed.
            boolean mmsDeliveryReportsEnabled = platformSupports(17629208);
            boolean mmsReadReportsEnabled = platformSupports(17629209);
            if (!mmsDeliveryReportsEnabled) {
                PreferenceCategory mmsOptions =
                    (PreferenceCategory)findPreference("pref_key_mms_settings");
                mmsOptions.removePreference(mMmsDeliveryReportsPref);
            }
            if (!mmsReadReportsEnabled) {
                PreferenceCategory mmsOptions =
                    (PreferenceCategory)findPreference("pref_key_mms_settings");
                mmsOptions.removePreference(mMmsReadReportsPref);
            }

        }
        
        // Carry the old vibrate setting over to the vibrateWhen list
        SharedPreferences manager = PreferenceManager.getDefaultSharedPreferences(this);
        // Runs only while the new key is absent and the old one exists; ListPreference.setValue
        // persists the value, so the check fails on later launches. Example: old vibrate true
        // selects the em_prefDefault_vibrate_true string.
        if(!manager.contains("pref_key_vibrateWhen") && manager.contains("pref_key_vibrate"))
        {
        	boolean isVibrate = manager.getBoolean("pref_key_vibrate", false);
        	int resId = isVibrate ? R.string.em_prefDefault_vibrate_true : R.string.em_prefDefault_vibrate_false;
        	mVibrateWhenPref.setValue(getString(resId));
        }

        
     // load the delete limits and show them in the summaries
 		mSmsParams = AutoDeleteManager.getAutoDeleteMode();
 		// Both params are set before the two summary updates that read them.
 		mMmsParams = AutoDeleteManager.getManualDeleteMode();
 		updateSmsDeleteLimitSummary();
        updateMmsDeleteLimitSummary();

    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case CONFIRM_CLEAR_SEARCH_HISTORY_DIALOG:
                // The activity keeps dialogs made here by id, so this builder runs once and later
                // showDialog calls reuse the dialog; OK runs ClearHistoryClickListener, and cancel
                // has no listener and only closes.
                dialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.em_confirm_clear_search_title)
                    .setMessage(R.string.em_confirm_clear_search_text)
                    .setPositiveButton(android.R.string.ok, new ClearHistoryClickListener(this))
                    .setNegativeButton(R.string.em_cancel, null)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .create();
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case MENU_RESTORE_DEFAULTS:
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Clearing first leaves restore-default as the only item, whatever the superclass added.
        menu.clear();
        menu.add(0, MENU_RESTORE_DEFAULTS, 0, R.string.em_restore_default);
        return true;
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
            Preference preference) {
        if (preference == mSmsDeleteLimitPref) {

            // The picker starts at the stored limit, bounded by the FeatureFlags minimum and
            // maximum; the click then still goes on to super.
            new NumberPickerDialog(this, mSmsLimitListener, mSmsParams.getDeleteLimit(this), FeatureFlags.getMinDeleteLimit(), FeatureFlags.getMaxDeleteLimit(), R.string.em_pref_title_sms_delete).show();
           
        }else if (preference == mMmsDeleteLimitPref) {

            new NumberPickerDialog(this, mMmsLimitListener, mMmsParams.getDeleteLimit(this), FeatureFlags.getMinDeleteLimit(), FeatureFlags.getMaxDeleteLimit(), R.string.em_pref_title_mms_delete).show();
                    
        }else if (preference == mMmsClearHistoryPref) {
            // Only this branch returns true, marking the click handled without calling super.
            showDialog(CONFIRM_CLEAR_SEARCH_HISTORY_DIALOG);
            return true;
        }

        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }
    
}
