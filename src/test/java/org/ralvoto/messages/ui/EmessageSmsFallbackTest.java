package org.ralvoto.messages.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.telephony.SmsManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralvoto.host.PhoneProviders;
import org.ralvoto.messages.MmsApp;
import org.ralvoto.messages.provider.MessageStore;
import org.ralvoto.messages.provider.SmsProvider;
import org.ralvoto.messages.provider.UserInfo;
import org.ralvoto.messages.provider.UserUtils;
import org.ralvoto.messages.util.MessageUtils3;
import org.ralvoto.messages.xmpp.ConnectResult;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * An e-message that gets no receipt within 60 s goes as SMS when "send as SMS" is on (the
 * default). Needs the local prosody: the app is tester, the recipient's e-message account is
 * peer@xmpp.chat.example, online and sending no receipt.
 */
@RunWith(RobolectricTestRunner.class)
public class EmessageSmsFallbackTest {
    private static final String BOB = "+15557654321";
    private final Application app = RuntimeEnvironment.getApplication();
    private XMPPConnection peer;

    @Before
    public void peerOnline() throws Exception {
        // the sent sound is off: its asset (SentMessage.mp3) is not in the tree
        MessageUtils3.setChargeSoundsOpen(app, false);
        ConnectionConfiguration config = new ConnectionConfiguration("xmpp.chat.example", 5222, "xmpp.chat.example");
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        peer = new XMPPConnection(config);
        peer.connect();
        peer.login("peer", "secret", "test");
    }

    @After
    public void close() throws Exception {
        MmsApp.getXmppService().disconnect();
        peer.disconnect();
    }

    private static void idle() {
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }
    }

    @Test
    public void anUnconfirmedEmessageGoesAsSmsAfterAMinute() throws Exception {
        idle(); // MmsApp's service connection
        assertEquals(ConnectResult.LOGIN_OK.ordinal(), MmsApp.getXmppService().login("tester", "secret", "compose", false));
        UserInfo bob = new UserInfo();
        bob.setJid("peer@xmpp.chat.example");
        bob.setEid("peer");
        bob.setCid("0123456789abcdef0123456789abcdef");
        bob.setPhone(BOB);
        bob.setUpdateTime(System.currentTimeMillis());
        UserUtils.insertUser(app, bob);
        PhoneProviders.receiveSms(BOB, "are you there?");
        MessageStore.getInstance(app).sync();
        Cursor c = app.getContentResolver().query(SmsProvider.smsUri, new String[] {"thread_id"}, null, null, null);
        c.moveToFirst();
        Intent intent = ComposeMessageActivity.createIntent(app, c.getLong(0));
        c.close();
        ComposeMessageActivity a = Robolectric.buildActivity(ComposeMessageActivity.class, intent).setup().get();
        idle();

        shadowOf(SmsManager.getDefault()).clearLastSentMultipartTextMessageParams();   // SmsManager outlives a test
        PacketCollector inbox = peer.createPacketCollector(new MessageTypeFilter(Message.Type.chat));
        a.mTextEditor.setText("on my way");
        a.mSendButton.performClick();
        assertEquals("on my way", ((Message) inbox.nextResult(10000)).getBody());
        String eid = null;
        for (int i = 0; i < 100 && eid == null; i++, Thread.sleep(100)) {
            List<Intent> sent;
            synchronized (app) { sent = new ArrayList<Intent>(shadowOf(app).getBroadcastIntents()); }
            for (Intent b : sent)
                if ("xmpp_receiver_broadcast7pro".equals(b.getAction()) && b.getIntExtra("xmpp_type", 0) == 20)
                    eid = b.getStringExtra("xmpp_eid");
        }
        assertNotNull(eid);
        idle(); // the compose screen's receiver starts the minute
        assertEquals(null, shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        idle();
        assertEquals(BOB, shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams().getDestinationAddress());
        assertEquals("on my way", String.join("", shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams().getParts()));
        c = app.getContentResolver().query(SmsProvider.smsUri, null, "emessage_id = ?", new String[] {eid}, null);
        assertEquals(0, c.getCount());
        c.close();
    }
}
