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

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.packet.VCard;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralvoto.host.AccountServer;
import org.ralvoto.host.EmbeddedActivities;
import org.ralvoto.host.Launcher;
import org.ralvoto.host.MmsCenter;
import org.ralvoto.host.PhoneProviders;
import org.ralvoto.license.LicenseTask;
import org.ralvoto.messages.activity.FavoritesActivity;
import org.ralvoto.messages.activity.GuideWelcomeActivity;
import org.ralvoto.messages.activity.MePageActivity;
import org.ralvoto.messages.activity.MePageSettingActivity;
import org.ralvoto.messages.activity.SettingActivity;
import org.ralvoto.messages.model.BaseInfo;
import org.ralvoto.messages.model.ConversationData;
import org.ralvoto.messages.provider.SmsProvider;
import org.ralvoto.messages.ui.ComposeMessageActivity;
import org.ralvoto.messages.util.ContactHelper;
import org.ralvoto.messages.util.MessageUtils3;
import org.ralvoto.messages7pro.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The app started from the launcher's intent, as StartApp starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-keysexposed", shadows = {EmbeddedActivities.Tabs.class, EmbeddedActivities.Host.class,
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

    /** A client of the local XMPP server, signed in as user on domain, as another phone would be. */
    private static XMPPConnection xmpp(String user, String domain) throws Exception {
        ConnectionConfiguration config = new ConnectionConfiguration(domain, 5222, domain);
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        XMPPConnection connection = new XMPPConnection(config);
        connection.connect();
        connection.login(user, "secret", "other");
        return connection;
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            Launcher.idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private ComposeMessageActivity openThread(String address) {
        android.database.Cursor c = app.getContentResolver().query(SmsProvider.smsUri, new String[] {"thread_id"},
                "address = ?", new String[] {address}, null);
        c.moveToFirst();
        Intent intent = ComposeMessageActivity.createIntent(app, c.getLong(0));
        c.close();
        return Robolectric.buildActivity(ComposeMessageActivity.class, intent).setup().get();
    }

    @Test
    public void myCardIsEditedAndUploaded() throws Exception {
        StartApp.signIn(app);
        MessageActivity activity = StartApp.start();
        ConversationData card = new ConversationData();
        card.name = "Tess";
        BaseInfo phone = new BaseInfo();
        phone.setNumber("5550100");
        phone.setType("1");
        card.getPhones().add(phone);
        MessageUtils3.setMeId(app, ContactHelper.saveContact(app, card));
        activity.tabHost.getTabWidget().getChildTabViewAt(2).performClick();
        Launcher.idle();
        activity.getCurrentActivity().findViewById(R.id.settings_head_layout).performClick();
        MePageActivity page = Robolectric.buildActivity(MePageActivity.class,
                shadowOf(activity.getCurrentActivity()).getNextStartedActivity()).setup().get();
        page.findViewById(R.id.btn_edit).performClick(); // Edit
        Launcher.idle();
        ((android.widget.EditText) page.findViewById(R.id.add_edit_name)).setText("Tess Tester");
        android.view.ViewGroup numbers = (android.view.ViewGroup) page.findViewById(R.id.display_body_number);
        ((android.widget.Spinner) numbers.getChildAt(0).findViewById(R.id.spinner_type)).setSelection(1); // work
        Launcher.idle();
        page.findViewById(R.id.btn_edit).performClick(); // Save: the card is uploaded

        XMPPConnection peer = xmpp("peer", "xmpp.chat.example");
        VCard uploaded = new VCard();
        waitFor(() -> {
            try {
                uploaded.load(peer, "tester@xmpp.messenger.example");
            } catch (Exception e) {
                return false;
            }
            return "Tess Tester".equals(uploaded.getField("FN"));
        });
        peer.disconnect();
        assertEquals("5550100", uploaded.getPhoneWork("MSG"));
        assertEquals("3", ((BaseInfo) ContactHelper.getContactById(app, String.valueOf(MessageUtils3.getMeId(app)))
                .getPhones().get(0)).getType());
    }

    @Test
    public void aWorkMobileOnTheServerComesBackAsAWorkMobile() throws Exception {
        XMPPConnection other = xmpp("tester", "xmpp.messenger.example");
        VCard stored = new VCard();
        stored.setField("FN", "Tess Tester");
        stored.setPhoneWork("CELL", "+15550100");
        stored.save(other);
        other.disconnect();
        StartApp.signIn(app);
        StartApp.start(); // a new install: the card on the server becomes my card
        waitFor(() -> MessageUtils3.getMeId(app) != -1);
        ConversationData card = ContactHelper.getContactById(app, String.valueOf(MessageUtils3.getMeId(app)));
        assertEquals("Tess Tester", card.name);
        BaseInfo phone = (BaseInfo) card.getPhones().get(0);
        assertEquals("+15550100", phone.getNumber());
        assertEquals("17", phone.getType());
    }

    @Test
    public void anEmessageToThePeersNumberGoesFromTheSignedInStart() throws Exception {
        StartApp.signIn(app);
        PhoneProviders.receiveSms(AccountServer.PEER_NUMBER, "are you there?");
        StartApp.start();
        XMPPConnection peer = xmpp("peer", "xmpp.chat.example");
        PacketCollector inbox = peer.createPacketCollector(new MessageTypeFilter(Message.Type.chat));
        ComposeMessageActivity compose = openThread(AccountServer.PEER_NUMBER);
        ((TextView) compose.findViewById(R.id.embedded_text_editor)).setText("yes, here");
        compose.findViewById(R.id.send_button).performClick();
        Message got = null;
        for (int i = 0; i < 100 && got == null; i++) {
            Launcher.idle();
            got = (Message) inbox.nextResult(100);
        }
        peer.disconnect();
        assertEquals("yes, here", got.getBody());
    }

    @Test
    public void anMmsFromTheStartReachesTheMmsCentre() throws Exception {
        StartApp.signIn(app);
        PhoneProviders.receiveSms(ALICE, "send me a picture");
        StartApp.start();
        java.io.File file = new java.io.File(app.getCacheDir(), "cat.png");
        try (java.io.OutputStream out = new java.io.FileOutputStream(file)) {
            android.graphics.Bitmap.createBitmap(20, 20, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        ComposeMessageActivity compose = openThread(ALICE);
        compose.findViewById(R.id.message_camera_image).performClick();
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        Intent pick = shadowOf(compose).getNextStartedActivityForResult().intent;
        shadowOf(compose).receiveResult(pick, android.app.Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(file)));
        compose.findViewById(R.id.send_button).performClick();
        waitFor(() -> !MmsCenter.sent().isEmpty());
    }
}
