package org.ralvoto.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralvoto.host.EmbeddedActivities;
import org.ralvoto.host.Launcher;
import org.ralvoto.host.PhoneProviders;
import org.ralvoto.license.LicenseTask;
import org.ralvoto.messages.activity.FavoritesActivity;
import org.ralvoto.messages.activity.GuideWelcomeActivity;
import org.ralvoto.messages.activity.MePageSettingActivity;
import org.ralvoto.messages.activity.SettingActivity;
import org.ralvoto.messages7pro.R;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The app started from the launcher's intent, as StartApp starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = {EmbeddedActivities.Tabs.class, EmbeddedActivities.Host.class,
        EmbeddedActivities.Spec.class, EmbeddedActivities.Embedded.class})
public class StartTest {
    private static final String ALICE = "+15551234567";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void hostUp() throws Exception {
        Launcher.hostUp();
    }

    @Test
    public void startsOnTheMessagesTabWithThePhoneThreads() throws Exception {
        StartApp.signIn(app);
        PhoneProviders.receiveSms(ALICE, "Lunch at noon?");
        PhoneProviders.sentSms("+15557654321", "On my way");
        MessageActivity activity = StartApp.start();
        assertEquals(1, activity.tabHost.getCurrentTab());
        RalvotoMessage messages = (RalvotoMessage) activity.getCurrentActivity();
        List<String> snippets = new ArrayList<>();
        for (int i = 0; i < messages.listView.getChildCount(); i++) {
            View content = messages.listView.getChildAt(i).findViewById(R.id.msg_content);
            if (content != null) {
                snippets.add(((TextView) content).getText().toString());
            }
        }
        assertTrue(snippets.toString(), snippets.contains("Lunch at noon?") && snippets.contains("On my way"));
    }

    @Test
    public void eachTabOpensItsScreen() throws Exception {
        StartApp.signIn(app);
        MessageActivity activity = StartApp.start();
        TabWidget tabs = activity.tabHost.getTabWidget();
        Class<?>[] screens = {FavoritesActivity.class, RalvotoMessage.class, MePageSettingActivity.class,
                SettingActivity.class};
        // the start sets the full version, so there is no More tab
        assertEquals(screens.length, tabs.getTabCount());
        for (int i = 0; i < screens.length; i++) {
            tabs.getChildTabViewAt(i).performClick();
            Launcher.idle();
            assertEquals(screens[i], activity.getCurrentActivity().getClass());
        }
    }

    @Test
    public void anIncomingSmsShowsOnTheMessagesBadge() throws Exception {
        StartApp.signIn(app);
        MessageActivity activity = StartApp.start();
        TextView badge = activity.tabHost.getTabWidget().getChildTabViewAt(1).findViewById(R.id.message_count_text);
        assertEquals(View.GONE, badge.getVisibility());
        PhoneProviders.receiveSms(ALICE, "Are you there?");
        Launcher.idle();
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());
    }

    @Test
    public void aNewInstallShowsTheWelcomeGuideFirst() throws Exception {
        StartApp.start();
        assertEquals(GuideWelcomeActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // the user guide waits while the welcome guide is up
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theFavoritesPageSwitchComesOnlyBeforeTheUserPicksATab() throws Exception {
        StartApp.signIn(app);
        MessageActivity activity = StartApp.start();
        activity.tabHost.getTabWidget().getChildTabViewAt(3).performClick();
        app.sendBroadcast(new Intent("ralvoto_message7_update_tabhost_page").putExtra("page", 1));
        Launcher.idle();
        assertEquals(3, activity.tabHost.getCurrentTab());
    }

    @Test
    public void theSignedInAccountLogsInOnceTheXmppServiceIsBound() throws Exception {
        StartApp.signIn(app);
        StartApp.start();
        assertTrue(MmsApp.getXmppService().isLoggedIn());
    }

    @Test
    public void aRefusedStoreLicenceStaysUncheckedAndIsAskedAgainInFiveMinutes() throws Exception {
        StartApp.signIn(app);
        StartApp.start();
        MmsApp mms = (MmsApp) app;
        assertEquals(1, mms.count);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertEquals(2, mms.count);
        assertFalse(LicenseTask.isChecked(app));
    }
}
