/*
 * Main tabbed screen of the messaging app, plus static helpers that turn incoming XMPP broadcasts
 * into stored messages. onCreate adds the favorites, messages, me and settings tabs in that order,
 * and adds a fifth "more" tab only when the app is not the full version; that branch also starts
 * an app-list fetcher and watches its database. As tabs are built, addTab publishes some of their
 * count and tip views through static fields, and onDestroy clears them. XMPPReceiver splits the
 * sender JID into parts, refreshes the sender's user record through updateUserInfo, then writes
 * the message through insertEMessage and, for file messages, adds an attachment row through
 * addPartToMessage.
 */
package org.ralvoto.messages;

import android.app.ActivityManager;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import cn.belrotor.ioslikeui.RotationLoadDialog;
import cn.belrotor.ioslikeui.multilangsupport.MultiLanguageConfigs;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mobi.ralvoto.trial.AccountUtil;
import org.ralvoto.analytics.UpdateChecker;
import org.ralvoto.apphelper.apphub.AppHubDatabase;
import org.ralvoto.apphelper.apphub.AppUpdateFetcher;
import org.ralvoto.messages.activity.FavoritesActivity;
import org.ralvoto.messages.activity.GuideWelcomeActivity;
import org.ralvoto.messages.activity.MePageSettingActivity;
import org.ralvoto.messages.activity.MorePage;
import org.ralvoto.messages.activity.SettingActivity;
import org.ralvoto.messages.provider.EmessageStorage;
import org.ralvoto.messages.provider.MessageStore;
import org.ralvoto.messages.provider.MessageStore2;
import org.ralvoto.messages.provider.UserInfo;
import org.ralvoto.messages.provider.UserUtils;
import org.ralvoto.messages.transaction.MessagingNotification;
import org.ralvoto.messages.util.MessageUtils2;
import org.ralvoto.messages.util.MessageUtils3;
import org.ralvoto.messages.util.PackageInfoUtil;
import org.ralvoto.messages.util.PreferenceStore;
import org.ralvoto.messages7pro.R;
import org.ralvoto.uihelper.listener.Listener;

/**
 * Tab host activity that also listens to its own tab changes. Each tab's tag is its label string,
 * and later code matches tabs by comparing against those strings.
 */
public class MessageActivity extends TabActivity implements TabHost.OnTabChangeListener{

    TabHost tabHost;
    int tabIndex = 0;
    /**
     * Starts true and is cleared by the first onTabChanged call.
     */
    boolean initialTab = true;
    Resources resources;
    private TabChangeReceiver updateReceiver;
    // set when the guide activity is started on the first launch
    boolean guideStarted = false;

    // message count views updated from outside the activity
    static TextView messageCountView;
    static TextView favoritesCountView;
    /**
     * Application context, stored in onCreate and cleared in onDestroy, so it is only non-null
     * while an instance is alive.
     */
    private static Context appContext;
    RotationLoadDialog loadDialog;
    /**
     * Created only in the non-full-version branch of onCreate. onDestroy uses the fact that it is
     * non-null as proof that contentObserver was registered.
     */
    AppUpdateFetcher loader = null;
    /**
     * Registered on the app hub content URI only together with creating loader, and unregistered
     * under the same condition.
     */
    final ContentObserver contentObserver = new ListVisibilityObserver(this,new Handler());

    // tip icon of the settings tab
    static ImageView settingsTipsView;

    // tip icon of the more tab
    ImageView moreTipView;

    /**
     * Prefers the MultiLanguageConfigs resources and falls back to the platform ones when they are
     * null, so every getString in this class, including tab tags, goes through this choice.
     */
    @Override
    public Resources getResources() {
        Resources res = MultiLanguageConfigs.getInstance().getResources();
        if(res == null) {
            return super.getResources();
        } else {
            return res;
        }
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        // multi language
        MultiLanguageConfigs configs = MultiLanguageConfigs.getInstance();
        // Reads the device locale through super.getResources() rather than the override. The
        // inflater factory must be installed before setContentView, because a factory only affects
        // inflations made after it is set.
        Resources multiRes = configs.getMultiLanguageResources(super.getResources().getConfiguration().locale, getPackageManager(), super.getResources());
        if (multiRes != null) {
            getLayoutInflater().setFactory(configs.getInflaterFactory());
        }

        appContext = this.getApplicationContext();

        setContentView(R.layout.main);

        // Taken after the language setup, so it holds whatever the override returns at this point.
        resources = getResources();
        tabHost = getTabHost();

        // Setup tab1   favorites
        tabHost.setup();
        addFavoritesTab();
        // Setup tab2   message
        addMessagesTab();
        // Setup tab3   me
        addMeTab();
        // Setup tab4   settings
        addSettingsTab();

        // Only the non-full version gets the more tab and the app list fetching.
        if(!MessageUtils3.isFullVersion(getApplicationContext())){
            // Setup tab5   more
            Intent intent = new Intent();
            intent.setClass(this, MorePage.class);
            addTab(tabHost, getResources().getString(R.string.ed_more),this.resources,  R.string.ed_more, R.drawable.ic_tab_more, intent);

            // load app list
            Log.d("AppLoader","mLoader = " + loader);
            // The observer is registered before the fetcher start is posted. Posting defers the
            // start until the main looper finishes the current message, after onCreate returns, so
            // changes the fetcher writes are already observed.
            if(loader==null){
                loader = new AppUpdateFetcher(this);
                this.getContentResolver().registerContentObserver(AppHubDatabase.contentUri, false, contentObserver);
                Handler handler = new Handler();
                LoaderStartRunnable loaderstart = new LoaderStartRunnable(this);
                handler.post(loaderstart);
            }
        }

        tabHost.setOnTabChangedListener(this);
        // TabHost already selects index 0 when the first tab is added, so this call does not
        // trigger onTabChanged, and initialTab stays true until the user switches tabs.
        tabHost.setCurrentTab(0);

        new UpdateChecker(this).checkForUpdate();

        updateReceiver = new TabChangeReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("ralvoto_message7_update_tabhost_page");

        // ad removal
        filter.addAction("org.ralvoto.messages.REMOVE_ADMOD_ACTION");

        // RECEIVER_NOT_EXPORTED limits delivery of both actions to broadcasts from this app. The
        // receiver is unregistered in onDestroy.
        this.registerReceiver(updateReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onDestroy() {
        // Setting it to null after unregistering keeps a second destroy path from unregistering
        // twice.
        if (updateReceiver != null) {
            unregisterReceiver(updateReceiver);
            updateReceiver = null;
        }
        if (loader != null) {
            getContentResolver().unregisterContentObserver(contentObserver);
        }
        // Clearing the statics stops them from keeping this destroyed activity's context and views
        // alive. Outside code that reads them must expect null. moreTipView is an instance field
        // and needs no clearing.
        appContext = null;

        settingsTipsView = null;
        messageCountView = null;
        favoritesCountView = null;

        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Makes later getIntent calls return the newest intent rather than the one that created
        // the activity.
        setIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    // starts the guide activity on the first start of the app
    @Override
    protected void onResume() {
        super.onResume();
        Log.i("ddd"," MessageActivity onResume");

        MessageUtils3.setCurrentThreadId(this,0L);
        // This check runs on every resume, so the guide opens again each time until an email key
        // is stored or MmsApp.cancelRegister is set.
        String isStartGuideActivity = PreferenceStore.getString2(getApplicationContext(),
                "ralvoto_email_key", "");
        Log.i("ddd","isStartGuideActivity status "+isStartGuideActivity+" is_cancel_register_flag "+MmsApp.cancelRegister);
        if(!MmsApp.cancelRegister && TextUtils.isEmpty(isStartGuideActivity)){
            startActivity(new Intent(this, GuideWelcomeActivity.class));
            guideStarted =true;
        }


        // check for a ui update once per installed version
        Listener cb = new StartupCheckCallback(this);
        if(cb!=null){
            String packageName = this.getPackageName();
            int versionCode = -1;
            String versionName = null;
            versionCode = PackageInfoUtil.getVersionCode(this, packageName);
            versionName = PackageInfoUtil.getVersionName(this, packageName);
            boolean is_first = PreferenceStore.getBoolean(this, "key_first_install_uihelper", true);
            if(is_first){
                PreferenceStore.putBoolean(this, "key_first_install_uihelper", false);
            }
            // The key is built from the version, for example name "2.1" and code 21 give "2.1_21".
            // A missing key defaults to true, so the callback runs once per installed version. If
            // the name is null, Java concatenation yields "null_21".
            is_first = PreferenceStore.getBoolean(this, versionName+"_"+versionCode, true);
            if(is_first){
                // The flag is stored only after onAction returns, so if onAction throws, the check
                // repeats on the next resume.
                cb.onAction();
                PreferenceStore.putBoolean(this, versionName+"_"+versionCode, false);
            }
        }

    }

    @Override
    public void onTabChanged(String tabId) {
        initialTab = false;
        // The more tab's tag is its label string, so opening that tab hides its tip icon from then
        // on.
        if(getResources().getString(R.string.ed_more).equals(tabId)){
            moreTipView.setVisibility(View.GONE);
        }

    }


    /**
     * Builds the row for an incoming message and inserts it through MessageStore2. The type
     * parameter goes into emessage_type: the receiver passes 1 for text and 2 for file messages.
     * The returned URI is the one insertMessage gives back, and the file case parses the new row
     * id from it.
     */
    private static Uri insertEMessage(Context context,MessageData data,int type) {
        Log.i("dd","insertEMessage() fromPhone ="+data.fromPhone+" data.fromUserId= "+data.fromUserId );
        ContentValues values = new ContentValues();
        // fall back to the user id when there is no phone number
        values.put("address", TextUtils.isEmpty(data.fromPhone)?data.fromUserId:data.fromPhone);

        values.put("date",System.currentTimeMillis());// current system time...
        values.put("emessage_type", type);
        values.put("read", 0); // new message doesn't have the read status. (unread)
        values.put("status", 0);
        values.put("type", 1);
        values.put("subject", data.subject);
        values.put("body", data.body);
        values.put("seen", 0);   // new message is unseen
        values.put("emessage_id", data.messageId);

        // Unlike address, this column always holds the sender's user id, even when a phone number
        // is known.
        values.put("emessage_address", data.fromUserId);

        values.put("emessage_status", 4);

        Uri uri = MessageStore2.getInstance(context)
                .insertMessage(values);

        // The same emptiness test as TextUtils.isEmpty, so only a real number is removed from the
        // no-user list.
        if (data.fromPhone != null&& !"".equals(data.fromPhone)) {
            MessageStore2.getInstance(context).removeNoUserNumber(data.fromPhone);
        }

        // Runs after the insert, so the new unread row is counted in the refreshed notifications.
        MessagingNotification.updateNotifications(context,
                true, false);

        return uri;
    }

    /**
     * Adds one attachment row tied to message id through sms_id. fp keeps the full given path,
     * while the MIME lookup uses the stripped file name; when MimeTypeMap finds no match, ct is
     * stored as null. File.length gives 0 for a file that does not exist.
     */
    public static void addPartToMessage(Context context, long id, String filepath) {
        File file =new File(filepath);
        String name = MessageUtils2.stripPackageName(file.getName());
        String contentType = android.webkit.MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(name);
        ContentValues values = new ContentValues();
        values.put("sms_id", String.valueOf(id));
        values.put("ct", contentType);
        values.put("fp", filepath);
        values.put("size", file.length());
        context.getContentResolver().insert(EmessageStorage.emessageUri, values);
    }

    // stores or refreshes the sender's user info
    private static void updateUserInfo(Context context, MessageData data) {
        Log.d("sss", "updateUserInfo ....... fromClientId= " + data.fromClientId);
        if (data.fromClientId != null) {
            UserInfo userInfo = UserUtils.getUserByClientId(context, data.fromClientId);
            if (userInfo != null) {
                userInfo.setJid(data.from);
                userInfo.setEid(data.fromUserId);
                if (data.fromPhone != null) {
                    userInfo.setPhone(data.fromPhone);
                }
                userInfo.setUpdateTime(System.currentTimeMillis());
                Log.d("sss", "processTextMessageToDB 1 userInfo= " + userInfo.toString());
                UserUtils.updateUser(context, userInfo);
            } else {
                UserInfo newUserInfo = new UserInfo();
                newUserInfo.setJid(data.from);
                newUserInfo.setEid(data.fromUserId);
                newUserInfo.setCid(data.fromClientId);
                if (data.fromPhone != null) {
                    newUserInfo.setPhone(data.fromPhone);
                }
                newUserInfo.setUpdateTime(System.currentTimeMillis());
                Log.d("sss", "processTextMessageToDB 2 userInfo= " + newUserInfo.toString());
                UserUtils.insertUser(context, newUserInfo);
            }
        } else {
            // The lookup uses the whole from string, including any text after '/', so the same
            // user seen from another client can match a different record.
            UserInfo userInfo = UserUtils.getUserByJid(context, data.from);
            if (userInfo != null) {
                userInfo.setEid(data.fromUserId);
                if (data.fromPhone != null) {
                    userInfo.setPhone(data.fromPhone);
                }
                userInfo.setUpdateTime(System.currentTimeMillis());
                Log.d("sss", "processTextMessageToDB 3 userInfo= " + userInfo.toString());
                UserUtils.updateUser(context, userInfo);
            } else {
                UserInfo newUserInfo = new UserInfo();
                newUserInfo.setJid(data.from);
                newUserInfo.setEid(data.fromUserId);
                if (data.fromPhone != null) {
                    newUserInfo.setPhone(data.fromPhone);
                }
                newUserInfo.setUpdateTime(System.currentTimeMillis());
                Log.d("sss", "processTextMessageToDB 4 userInfo= " + newUserInfo.toString());
                UserUtils.insertUser(context, newUserInfo);
            }
        }
    }

    /**
     * First run: copies the phone's messages into the local store off the main thread (one sync
     * takes the SMS, the next the MMS), then refreshes the lists and closes loadDialog.
     */
    static void importDatabase(final MessageActivity activity) {
        // The syncs run on a plain thread so they do not block the UI. The cleanup is posted back
        // with runOnUiThread because it touches views.
        new Thread() {
            @Override
            public void run() {
                MessageStore store = MessageStore.getInstance(activity.getApplicationContext());
                store.sync();
                store.sync();
                activity.runOnUiThread(new ProviderCleanupRunnable(activity));
            }
        }.start();
    }

    /**
     * Runs BackgroundTask on a new thread without keeping a handle, so it cannot be joined or
     * cancelled from here.
     */
    static void startBackgroundTask(MessageActivity activity) {
        new Thread(new BackgroundTask(activity)).start();
    }

    /**
     * Checks only the first task returned. Any exception, such as an empty list or a refused call,
     * is logged and gives false. On recent Android versions getRunningTasks returns only the
     * caller's own tasks.
     */
    public static boolean isComposeMessageOnTop(Context context){
        try{
            ActivityManager activityManager = (ActivityManager)context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            ComponentName localComponentName = activityManager.getRunningTasks(2).get(0).topActivity;
            Log.i("ddd","localComponentName "+localComponentName);
            if (localComponentName != null){
                if(("org.ralvoto.messages.ui.ComposeMessageActivity".equals(localComponentName.getClassName()))){
                    return true;
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return false;

    }

    /**
     * A static nested class, so the platform can instantiate it without an activity. It acts only
     * on the action "xmpp_receiver_broadcast7pro" and ignores all others.
     */
    public static class XMPPReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if(intent.getAction().equals("xmpp_receiver_broadcast7pro")){
                String from = intent.getStringExtra("xmpp_from");
                String text = intent.getStringExtra("xmpp_text");
                String subject = intent.getStringExtra("xmpp_subject");
                int what = intent.getIntExtra("xmpp_type", 0);
                String eid = intent.getStringExtra("xmpp_eid");

                String fromUserID = null;
                String fromResource = null;
                String fromClientId = null;

                // A null or empty sender drops the broadcast. The pattern's groups may all match
                // empty text, so find succeeds whenever from contains '@', and lastIndexOf('@')
                // below is then never -1.
                if((from!=null)&&(from.length()>0)){
                    String fromJids[];
                    Pattern p = Pattern.compile("(\\w*)@(\\w\\.?)*/?(\\w*)");
                    Matcher m = p.matcher(from);
                    if(m.find()){
                        // split the JID into user, domain, client id and an optional trailing part
                        int i = from.lastIndexOf('@');
                        int j = from.lastIndexOf('/');
                        if(j!=-1){
                            int fromJidLength = from.length()-(j+1);
                            if(fromJidLength>32){
                                fromJids = new String[4];
                                fromJids[0] = from.substring(0,i);
                                fromJids[1] = from.substring(i+1,j);
                                fromJids[2] = from.substring(j+1,j+32+1);
                                fromJids[3] = from.substring(j+32+1);

                            }else{
                                fromJids = new String[3];
                                fromJids[0] = from.substring(0,i);
                                fromJids[1] = from.substring(i+1,j);
                                fromJids[2] = from.substring(j+1);

                            }
                        }else{
                            fromJids  = new String[2];
                            fromJids[0] = from.substring(0,i);
                            fromJids[1] = from.substring(i+1,from.length());
                        }
                        if(fromJids[1].equals("xmpp.messenger.example")){
                            Pattern p1 = Pattern.compile("(\\w*)#(\\w*\\.\\w*)",Pattern.CASE_INSENSITIVE);
                            Matcher m1 = p1.matcher(fromJids[0]);
                            if(m1.find()){
                                // the user part carries an e-mail address with '#' in place of '@'
                                fromJids[0] = fromJids[0].replaceFirst("#", "@");
                            }
                        }
                    }else if(from.equals("xmpp.messenger.example")){
                        fromJids = new String[]{"xmppmaster@messenger.example", "xmpp.messenger.example"};
                    }else{
                        return;
                    }
                    // The client id is set only when there are three or more parts, and the
                    // resource only when there are four; otherwise they stay null.
                    fromUserID = fromJids[0];
                    if(fromJids.length>=3){
                        fromClientId = fromJids[2];
                    }
                    if(fromJids.length==4){
                        fromResource = fromJids[3];
                    }
                }else{
                    return;
                }

                String toJid = (String)intent.getStringExtra("xmpp_to");

                Log.d("XMPPReceiver","onReceive from "+from);
                Log.d("XMPPReceiver","onReceive to "+toJid);
                Log.d("XMPPReceiver","onReceive message id ="+eid+" fromClientID ="+fromClientId);
                // Types 1 and 2 are text messages that carry the local account, user id and token.
                // Type 11 is a file message with those fields empty. Type 23 and any other value
                // store nothing.
                switch(what){
                    case 1:
                    case 2:{
                        Log.d("XMPPReceiver","onReceive text "+text);

                        String account = AccountUtil.getAccount(context);
                        String userId = PreferenceStore.getString2(context,"ralvoto_email_key", "");
                        Log.d("XMPPReceiver","onReceive  userId"+userId);
                        String t = PreferenceStore.getToken(context);

                        MessageData data = new MessageData(userId,account, t, from, fromUserID, fromClientId, fromResource, subject, text, eid);
                        try {
                            // A failed user update is only logged and does not stop the message
                            // from being stored.
                            updateUserInfo(context, data);
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                        try {
                            insertEMessage(context, data, 1);
                        }catch(Exception e){
                            e.printStackTrace();
                            break;
                        }
                        break;
                    }

                    case 11: {
                        String fileName = (String)intent.getStringExtra("xmpp_file");
                        Log.d("XMPPReceiver","onReceive filename "+fileName);

                        Uri uri = null;
                        String body = "";
                        if(!TextUtils.isEmpty(text)){
                            body = text;
                        }

                        MessageData data = new MessageData(
                                "", "",
                                "", from, fromUserID, fromClientId, fromResource, subject, body, eid);

                        try {
                            updateUserInfo(context, data);
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                        // Unlike in cases 1 and 2, an exception from insertEMessage here is not
                        // caught and leaves onReceive.
                        uri = insertEMessage(context, data, 2);

                        // The attachment row is added only when a file name came with the
                        // broadcast, and it is linked by the id parsed from the new message's URI.
                        if(!TextUtils.isEmpty(fileName)) {
                            addPartToMessage(context, ContentUris.parseId(uri), fileName);
                        }

                        break;
                    }

                    case 23: {
                        String result = intent.getStringExtra("xmpp_result_string");
                        break;
                    }
                    default:
                        break;


                }
                Log.d("XMPPReceiver","=================================");
            }

        }
    };

    /**
     * The four builders differ only in target activity, label and icon. The label string becomes
     * the tab tag, and the order onCreate calls them fixes the tab indexes, starting with
     * favorites at 0.
     */
    final void addFavoritesTab() {
        Intent intent = new Intent();
        intent.setClass(this, FavoritesActivity.class);
        addTab(tabHost, getResources().getString(R.string.ed_favorites),this.resources, R.string.ed_favorites, R.drawable.ic_tab_favorites, intent);
    }
    final void addMessagesTab() {
        Intent intent = new Intent();
        intent.setClass(this, RalvotoMessage.class);
        addTab(tabHost, getResources().getString(R.string.em_message_title),this.resources, R.string.em_message_title, R.drawable.ic_tab_messages, intent);
    }
    final void addMeTab(){
        Intent intent = new Intent();
        intent.setClass(this, MePageSettingActivity.class);
        addTab(tabHost, getResources().getString(R.string.em_me),this.resources, R.string.em_me, R.drawable.ic_tab_me, intent);
    }
    final void addSettingsTab() {
        Intent intent = new Intent();
        intent.setClass(this, SettingActivity.class);
        addTab(tabHost, getResources().getString(R.string.menu_settings),this.resources, R.string.menu_settings, R.drawable.ic_tab_settings, intent);
    }

    /**
     * Inflates one tab indicator. The tag is compared with known label strings to publish that
     * tab's count or tip view into fields used outside the tab. A new activity instance overwrites
     * the static ones.
     */
    private void addTab(TabHost tabHost, String tabTag,Resources res, int label, int icon, Intent intent) {
        TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabTag);
        String resLabel = res.getString(label);
        Drawable resIcon = res.getDrawable(icon);

        LinearLayout tab = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.tab,
                null);
        ImageView iconview = (ImageView) tab.findViewById(R.id.tab_icon);
        iconview.setImageDrawable(resIcon);

        // tip icon for the settings tab
        if(getResources().getString(R.string.menu_settings).equals(tabTag)){
            MessageActivity.settingsTipsView = (ImageView)tab.findViewById(R.id.tab_icon_tips);
        }

        // tip icon for the more tab
        if(getResources().getString(R.string.ed_more).equals(tabTag)){
            moreTipView = (ImageView) tab.findViewById(R.id.tab_icon_tips);
            // Only the more tab gets a tip image here; onTabChanged hides it once that tab is
            // opened.
            moreTipView.setImageResource(R.drawable.more_tip);
        }

        // message count for the messages tab
        if(getResources().getString(R.string.em_message_title).equals(tabTag)){
            MessageActivity.messageCountView = (TextView) tab.findViewById(R.id.message_count_text);

        }

        if(getResources().getString(R.string.ed_favorites).equals(tabTag)){
            MessageActivity.favoritesCountView = (TextView) tab.findViewById(R.id.message_count_text);
        }

        TextView labelview = (TextView) tab.findViewById(R.id.tab_label);
        labelview.setText(resLabel);
        View topline = tab.findViewById(R.id.top_line);

        tabSpec.setIndicator(tab);
        tabSpec.setContent(intent);
        tabHost.addTab(tabSpec);
    }
}
