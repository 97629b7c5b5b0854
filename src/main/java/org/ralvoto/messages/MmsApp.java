/*
 * Process-wide application object that starts every messaging subsystem once, in the main process
 * only. It moves old default preferences into home_settings, registers three app-private broadcast
 * receivers and binds the XMPP service when that feature is on. It also starts the license checks.
 * A static instance and a static xmppService reference let other code reach the app and the
 * service. One ServiceConnection is shared by binding, unbinding and the retry receiver. Once
 * bound, the service is logged into through autoLogin on the main-thread handler. The activity
 * list and instance exist only after onCreate has passed its process check.
 */
package org.ralvoto.messages;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.content.SearchRecentSuggestionsProvider;
import android.provider.SearchRecentSuggestions;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import mobi.ralvoto.dialog.LicenseManager;
import mobi.ralvoto.trial.AccountUtil;
import mobi.ralvoto.emoji.EmojiThemeManager;

import org.ralvoto.analytics.AnalyticsManager;
import org.ralvoto.license.LicenseListener;
import org.ralvoto.license.LicenseTask;
import org.ralvoto.messages.cleaner.MessageCleaner;
import org.ralvoto.messages.config.ConfigManager;
import org.ralvoto.messages.data.CacheHelper;
import org.ralvoto.messages.data.ConversationData;
import org.ralvoto.messages.provider.MessageStore;
import org.ralvoto.messages.transaction.MessagingNotification;
import org.ralvoto.messages.transaction.NewSmsNotificationReciver;
import org.ralvoto.messages.util.MessageEventDispatcher;
import org.ralvoto.messages.util.DownloadManager;
import org.ralvoto.messages.util.MessageUtils2;
import org.ralvoto.messages.util.MessageUtils3;
import org.ralvoto.messages.util.PreferenceStore;
import org.ralvoto.messages.util.RateLimiter;
import org.ralvoto.messages.xmpp.IXMPPScript;
import org.ralvoto.uihelper.util.ProcessUtils;

public class MmsApp extends Application {

    /**
     * Loaded from the stored is_cancel_register_key flag in onCreate, defaulting to false.
     */
    public static boolean cancelRegister = false;


    /**
     * Set only in onCreate, after the main-process check, so getInstance returns null before that
     * and in any other process.
     */
    private static MmsApp instance = null;

    private NewSmsNotificationReciver newSmsReceiver;
    private MmsApp$XmppRetryConnReceiver xmppRetryReceiver;
    private MessageBroadcastReceiver tipsReceiver;

    /**
     * Stays null until onCreate runs in the main process, and addActivity and finishActivities
     * need it non-null.
     */
    private List activities = null;

    private SearchRecentSuggestions recentSuggestions;

    private LicenseTask licenseManager = null;

    private TelephonyManager telephonyManager;

    /**
     * Static and shared across the process; unbindXmppService relies on its null check to decide
     * whether to unbind.
     */
    static IXMPPScript xmppService;

    int count = 0;

    /**
     * Built with no Looper argument, so it binds to the thread constructing the app, the main
     * thread, and posted runnables run there.
     */
    final Handler handler = new Handler();


    /**
     * Does nothing unless the service is non-null, the feature is enabled and a stored email
     * exists. An empty email skips the login entirely. A RemoteException from the service is only
     * printed, so a failed login leaves no state changed here.
     */
    public static void autoLogin(Context context, IXMPPScript iService){
        if (iService != null && MessageUtils3.isEmessageEnabled(context))
        {
            String pwd = PreferenceStore.getString2(context, "ralvoto_pass_key", "");
            String eMail = PreferenceStore.getString2(context, "ralvoto_email_key", "");
            String ralvotoNumber = PreferenceStore.getString2(context, "ralvoto_my_number_key", "");
            String mtkNumber = AccountUtil.getAccount(context);
            if (!"".equals(eMail))
            {
                try
                {
                    // The service reports its outcome as an int, compared below against a
                    // ConnectResult ordinal. The order of that enum's constants must therefore
                    // match what the service returns.
                    int result = iService.login(eMail, pwd, org.ralvoto.messages.xmpp.XMPPUtils.appendSuffix(mtkNumber, ralvotoNumber), true);

                    if (result == org.ralvoto.messages.xmpp.ConnectResult.LOGIN_OK.ordinal())
                    {
                        long currentUserId = MessageUtils3.getMeId(context);
                        // A value of -1 means no own-user id is stored yet, so the connection is
                        // re-established before the number is resolved.
                        if (currentUserId == -1)
                        {
                            iService.reconnect();
                        }
                        MessageUtils2.resolveMyNumber(context, eMail, ralvotoNumber, mtkNumber, pwd);
                    }
                }
                catch (RemoteException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Starts BackgroundTask on a fresh thread only when shouldRunBackgroundTask allows it;
     * otherwise nothing runs.
     */
    static void startBackgroundTask(MmsApp app) {
        if (MessageUtils2.shouldRunBackgroundTask(app.getApplicationContext())) {
            new Thread(new BackgroundTask(app)).start();
        }
    }

    /**
     * Called by the service connection once the XMPP service is bound: logs in on the main thread.
     */
    static void notifyXmppConnected(MmsApp app) {
        app.handler.post(new MmsInitRunnable(app));
    }

    public static IXMPPScript getXmppService() {
        return xmppService;
    }

    /**
     * May return null when called before onCreate or from a non-main process.
     */
    public static synchronized MmsApp getInstance() {
        return instance;
    }

    /**
     * Must stay one object: unbindService only accepts the connection instance that was bound, and
     * the retry receiver binds with this same one.
     */
    final ServiceConnection xmppConnection = new MmsServiceConnection(this);

    public final void bindXmppService() {
        MessageUtils2.bindXmppService(getApplicationContext(), xmppConnection);
    }

    public final void unbindXmppService() {
        // Android's unbindService throws for a connection that was never bound, so the service
        // reference is checked first.
        if (xmppService != null) {
            unbindService(xmppConnection);
        }
    }

    /**
     * Adds each activity at most once. The list must already exist, which means onCreate has run.
     */
    public final void addActivity(Activity activity) {
        if (activities != null && activities.size() > 0) {
            if (!activities.contains(activity)) {
                activities.add(activity);
            }
        } else {
            activities.add(activity);
        }
    }

    /**
     * Removes the activity only if it is present; a null or empty list makes this a no-op.
     */
    public final void removeActivity(Activity activity) {
        if (activities != null && activities.size() > 0 && activities.contains(activity)) {
            activities.remove(activity);
        }
    }

    /**
     * Fetched lazily on first call and cached for every later call.
     */
    public final TelephonyManager getTelephonyManager(){

        if (telephonyManager == null){
            telephonyManager = (TelephonyManager)getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        }
        return telephonyManager;
    }

    public final SearchRecentSuggestions getRecentSuggestions() {
        return this.recentSuggestions;
    }

    /**
     * Calls finish on every tracked activity but leaves the list itself untouched.
     */
    public final void finishActivities() {
        Iterator iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity activity = (Activity) iterator.next();
            activity.finish();
        }
    }

    /**
     * Runs only while the license is not yet marked checked, and reuses an existing task. The
     * callback and key are set before start so the task has them when it begins.
     */
    public final void initLicense() {
        if (!LicenseTask.isChecked(getApplicationContext())) {
            if (licenseManager == null) {
                licenseManager = new LicenseTask(getApplicationContext());
            }
            licenseManager.setCallback(licenseCallback);

            licenseManager
                .setKey("LICENSE_PUBLIC_KEY_PLACEHOLDER");
            licenseManager.start();
        }
    }

    /**
     * Clears the reference after stopping, so a later initLicense builds a new task instead of
     * restarting a stopped one.
     */
    public final void releaseLicense() {
        if (licenseManager != null) {
            licenseManager.stop();
            licenseManager = null;
        }
    }

    /**
     * Callback handed to the license task in initLicense; it is built with this app.
     */
    private final LicenseListener licenseCallback = new MmsLicenseListener(this);

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // Any exception from applying the configuration is swallowed, so a configuration change
        // cannot crash the app.
        try {
            ConfigManager.getInstance().applyConfiguration(config);
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();


        // Application.onCreate runs in every process of the package. Any process whose name
        // differs from the package name returns here, with no instance, list or receivers set up.
        String pName = ProcessUtils.getProcessName(this.getApplicationContext());
        String thisPackageName = this.getApplicationContext().getPackageName();
        if (!thisPackageName.equals(pName)) {
            Log.i("mms", "current is not in main process , return onCreate : " + ProcessUtils.getProcessName(this));
            return;
        }

        Map<String,?> homeSettingMaps = getSharedPreferences("home_settings", MODE_PRIVATE).getAll();
        Map <String, ?> settingMaps = PreferenceManager.getDefaultSharedPreferences(this).getAll();

        Log.i("jiao", "newSettingMaps.size() " + homeSettingMaps.size() + "  oldSettingMaps.size() " + settingMaps.size());

        // Move settings from the default preferences into home_settings
        if(homeSettingMaps.size()==0 && settingMaps.size() !=0){
            MessageUtils2.copySharedPreferences(this, settingMaps);
            PreferenceManager.getDefaultSharedPreferences(this).edit().clear().commit();
        }else if (settingMaps.size() > 0){
            MessageUtils2.copySharedPreferences(this, settingMaps);
            PreferenceManager.getDefaultSharedPreferences(this).edit().clear().commit();
        }

        // Set only after the process check, so these exist solely in the main process.
        activities = new ArrayList<Activity>();
        instance = this;
        // Records search queries under the given authority in queries-only mode, so no second
        // display line is stored.
        recentSuggestions = new SearchRecentSuggestions(this, "org.ralvoto.messages.SuggestionsProvider", SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES);


        EmojiThemeManager.init(this);


        // Restores the static flag from preferences on each start.
        cancelRegister =
            PreferenceStore.getBoolean(getApplicationContext(), "is_cancel_register_key", false);

        FeatureFlags.init(this);


        CacheHelper.init(this);

        MessageEventDispatcher.init(this);

        ConversationData.init(this);

        RateLimiter.init(this);

        DownloadManager.init(this);

        MessageCleaner.setup(this);

        ConfigManager.init(this);

        MessagingNotification.init(this);


        // Marks the full version as enabled on every start, whatever was stored before.
        MessageUtils3.setFullVersion(this.getApplicationContext(), true);

        AnalyticsManager.getInstance().init(getApplicationContext());

            // Two separate license paths start here: LicenseManager's own check, then the
            // LicenseTask through initLicense.
            LicenseManager.getInstance(getApplicationContext()).startCheck();
        initLicense();

        MessageStore.getInstance(getApplicationContext()).startSyncService();

        // All three receivers are registered as not exported, so only broadcasts from this app or
        // the system reach them.
        tipsReceiver = new MessageBroadcastReceiver();
        IntentFilter filter1 = new IntentFilter();
        filter1.addAction("org.ralvoto.messages.RALVOTO_ID_TIPS_ACTION");
        filter1.addAction("org.ralvoto.messages7.COUNTS_ACTION");
        filter1.addAction("org.ralvoto.messages7.FAVORITES_ACTION");
        this.registerReceiver(tipsReceiver, filter1, Context.RECEIVER_NOT_EXPORTED);

        // The service is bound only when the feature is on, yet the retry receiver below is
        // registered either way and can bind later.
        if (MessageUtils3.isEmessageEnabled(getApplicationContext())) {
            bindXmppService();
        }

        xmppRetryReceiver = new MmsApp$XmppRetryConnReceiver(this);
        IntentFilter xmppRetryReceiverFilter = new IntentFilter();
        xmppRetryReceiverFilter.addAction("org.ralvoto.messages.XMPP_RETRY_CONN_ACTION");
        registerReceiver(xmppRetryReceiver, xmppRetryReceiverFilter, Context.RECEIVER_NOT_EXPORTED);

        newSmsReceiver = new NewSmsNotificationReciver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("org.ralvoto.messages.receive_new_message_action");
        filter.addAction("xmpp_vcard_receiver_broadcast7pro");
        filter.addAction("org.ralvoto.messages.NONE_ACTION");
        this.registerReceiver(newSmsReceiver, filter, Context.RECEIVER_NOT_EXPORTED);

    }

    /**
     * Android calls onTerminate only in emulated processes. Each receiver is unregistered only if
     * it was registered and is then nulled, so running this twice does not unregister anything
     * twice.
     */
    @Override
    public void onTerminate() {
        if (xmppRetryReceiver != null) {
            unregisterReceiver(xmppRetryReceiver);
            xmppRetryReceiver = null;
        }
        if (newSmsReceiver != null) {
            unregisterReceiver(newSmsReceiver);
            newSmsReceiver = null;
        }

        if (tipsReceiver != null) {
            unregisterReceiver(tipsReceiver);
            tipsReceiver = null;
        }

        MessageCleaner.setup(this);
    }
}
