package org.ralvoto.messages;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.belrotor.ioslikeui.IosLikeListContainer;
import cn.belrotor.ioslikeui.SettingInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralvoto.host.EmbeddedActivities;
import org.ralvoto.host.Launcher;
import org.ralvoto.messages.util.PreferenceStore;
import org.ralvoto.messages.xmpp.ConnectResult;
import org.ralvoto.messages7pro.R;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The e-message login status as shown: the tip on the Settings tab and the foot of the ID row in
 * Settings (MessageBroadcastReceiver and SettingsRefreshReceiver). Needs the local prosody.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-keysexposed", shadows = {EmbeddedActivities.Tabs.class, EmbeddedActivities.Host.class,
        EmbeddedActivities.Spec.class, EmbeddedActivities.Embedded.class})
public class EmessageStatusTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Runs the main looper until the service's status broadcast has come and its receivers have run. */
    private void await(ConnectResult status) throws Exception {
        for (int i = 0; i < 200; i++, Thread.sleep(100)) {
            Launcher.idle();
            List<Intent> sent;
            synchronized (app) { sent = new ArrayList<Intent>(shadowOf(app).getBroadcastIntents()); }
            for (Intent intent : sent) {
                if ("org.ralvoto.messages.RALVOTO_ID_TIPS_ACTION".equals(intent.getAction())
                        && intent.getIntExtra("status", -1) == status.ordinal()) {
                    Launcher.idle();
                    return;
                }
            }
        }
        throw new AssertionError("no status " + status);
    }

    private static String idFoot(View settings) {
        ViewGroup column = (ViewGroup) settings.findViewById(R.id.mainContainer);
        for (int i = 0; i < column.getChildCount(); i++) {
            if (column.getChildAt(i) instanceof IosLikeListContainer) {
                ListView list = ((IosLikeListContainer) column.getChildAt(i)).getListView();
                list.measure(0, 0);
                list.layout(0, 0, 480, 4000);
                for (int j = 0; j < list.getChildCount(); j++) {
                    if ("ralvoto_id".equals(((SettingInfo) list.getItemAtPosition(j)).getId())) {
                        return ((TextView) list.getChildAt(j).findViewById(R.id.text_footer)).getText().toString();
                    }
                }
            }
        }
        return null;
    }

    @Test
    public void aFailedLoginShowsTheTipAndTheSignedInIdHidesIt() throws Exception {
        PreferenceStore.putString2(app, "ralvoto_email_key", "tester");
        PreferenceStore.putString2(app, "ralvoto_pass_key", "wrong");
        Launcher.hostUp();
        MessageActivity activity = StartApp.start();
        await(ConnectResult.LOGIN_FAIL);
        View settingsTab = activity.tabHost.getTabWidget().getChildTabViewAt(3);
        View tip = settingsTab.findViewById(R.id.tab_icon_tips);
        assertEquals(View.VISIBLE, tip.getVisibility());

        settingsTab.performClick();
        Launcher.idle();
        View settings = activity.getCurrentActivity().getWindow().getDecorView();
        assertEquals(app.getString(R.string.em_login_error_status), idFoot(settings));

        shadowOf(app).clearBroadcastIntents();
        assertEquals(ConnectResult.LOGIN_OK.ordinal(), MmsApp.getXmppService().login("tester", "secret", "settings", false));
        await(ConnectResult.LOGIN_OK);
        assertEquals(View.GONE, tip.getVisibility());
        assertEquals("tester", idFoot(settings));

        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await(ConnectResult.UNKNOWN_CONNECT_ERROR);
        assertEquals(app.getString(R.string.em_network_error), idFoot(settings));
        MmsApp.getXmppService().disconnect();
    }
}
