package org.ralvoto.messages.xmpp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.FromMatchesFilter;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.filter.PacketExtensionFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smackx.MessageEventManager;
import org.jivesoftware.smackx.filetransfer.FileTransferManager;
import org.jivesoftware.smackx.packet.VCard;
import org.jivesoftware.smackx.receipts.DeliveryReceipt;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralvoto.messages.provider.MessageStore2;
import org.ralvoto.messages.provider.ProviderUtils;
import org.ralvoto.messages.provider.SmsProvider;
import org.ralvoto.messages.util.MessageUtils2;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The e-message jobs against the local prosody (stubs/prosody/start): the app logs in as
 * tester@xmpp.messenger.example, a second Smack client here is peer@xmpp.chat.example.
 */
@RunWith(RobolectricTestRunner.class)
public class RalvotoXMPPServiceTest {
	private static final String ME = "tester@xmpp.messenger.example/phone";
	private final Application app = RuntimeEnvironment.getApplication();
	private IXMPPScript script;
	private XMPPConnection peer;

	@Before
	public void bind() throws Exception {
		// the one service that MmsApp binds at start (surefire's -Drobolectric.bindRealServices)
		Intent intent = new Intent("org.ralvoto.messages.xmpp.RalvotoXMPPAction7pro").setPackage(app.getPackageName());
		assertNotNull(app.getPackageManager().resolveService(intent, 0));
		final IBinder[] bound = new IBinder[1];
		assertTrue(MessageUtils2.bindXmppService(app, new ServiceConnection() {
			public void onServiceConnected(ComponentName name, IBinder binder) { bound[0] = binder; }
			public void onServiceDisconnected(ComponentName name) { }
		}));
		shadowOf(Looper.getMainLooper()).idle();
		script = XMPPScriptStub.asInterface(bound[0]);
		ConnectionConfiguration config = new ConnectionConfiguration("xmpp.chat.example", 5222, "xmpp.chat.example");
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		peer = new XMPPConnection(config);
		peer.connect();
		peer.login("peer", "secret", "test");
	}

	@After
	public void close() throws Exception {
		script.disconnect();
		peer.disconnect();
	}

	private void login() throws Exception {
		assertEquals(ConnectResult.LOGIN_OK.ordinal(), script.login("tester", "secret", "phone", false));
	}

	private Intent await(String action, int type) throws InterruptedException {
		for (int i = 0; i < 200; i++, Thread.sleep(100)) {
			List<Intent> sent;
			synchronized (app) { sent = new ArrayList<Intent>(shadowOf(app).getBroadcastIntents()); }
			Intent last = null;
			for (Intent intent : sent)
				if (intent.getAction().equals(action) && intent.getIntExtra("xmpp_type", type) == type)
					last = intent;
			if (last != null)
				return last;
		}
		throw new AssertionError("no broadcast " + action + " " + type);
	}

	@Test
	public void logsInAndBroadcastsTheStatus() throws Exception {
		login();
		assertTrue(script.isLoggedIn());
		assertEquals(ConnectResult.LOGIN_OK.ordinal(),
				await("org.ralvoto.messages.RALVOTO_ID_TIPS_ACTION", -1).getIntExtra("status", -1));
	}

	@Test
	public void wrongPasswordFailsTheLogin() throws Exception {
		assertEquals(ConnectResult.LOGIN_FAIL.ordinal(), script.login("tester", "wrong", "phone", false));
		assertFalse(script.isLoggedIn());
	}

	@Test
	public void sendsTextThenReportsReceiptAndDisplayed() throws Exception {
		login();
		PacketCollector inbox = peer.createPacketCollector(new MessageTypeFilter(Message.Type.chat));
		script.requestAccountId("peer@xmpp.chat.example", "hello", 7, "subject");
		Message got = (Message) inbox.nextResult(10000);
		assertEquals("hello", got.getBody());
		assertNotNull(got.getExtension("request", DeliveryReceipt.NAMESPACE));
		Intent sent = await("xmpp_receiver_broadcast7pro", 20);
		assertEquals(got.getPacketID(), sent.getStringExtra("xmpp_eid"));
		assertEquals(7, sent.getIntExtra("xmpp_dbid", 0));

		Message receipt = new Message(got.getFrom(), Message.Type.normal);
		receipt.addExtension(new DeliveryReceipt(got.getPacketID()));
		peer.sendPacket(receipt);
		assertEquals(got.getPacketID(), await("xmpp_receiver_broadcast7pro", 12).getStringExtra("xmpp_eid"));
		new MessageEventManager(peer).sendDisplayedNotification(got.getFrom(), got.getPacketID());
		assertEquals(got.getPacketID(), await("xmpp_receiver_broadcast7pro", 13).getStringExtra("xmpp_eid"));
	}

	/** The _id and thread_id of the one e-message of the app's store that matches. */
	private long[] stored(String where, String... args) {
		shadowOf(Looper.getMainLooper()).idle(); // MessageActivity.XMPPReceiver stores what the service broadcast
		Cursor c = app.getContentResolver().query(SmsProvider.smsUri, new String[] {"_id", "thread_id"}, where, args, null);
		assertEquals(1, c.getCount());
		c.moveToFirst();
		long[] row = {c.getLong(0), c.getLong(1)};
		c.close();
		return row;
	}

	@Test
	public void receivesTextWithReceiptAndAFileIntoTheThread() throws Exception {
		login();
		PacketCollector receipts = peer.createPacketCollector(new PacketExtensionFilter("received", DeliveryReceipt.NAMESPACE));
		Message message = new Message(ME, Message.Type.chat);
		message.setBody("hi there");
		DeliveryReceiptManager.addDeliveryReceiptRequest(message);
		peer.sendPacket(message);
		Intent text = await("xmpp_receiver_broadcast7pro", 1);
		assertEquals("hi there", text.getStringExtra("xmpp_text"));
		assertEquals("peer@xmpp.chat.example/test", text.getStringExtra("xmpp_from"));
		DeliveryReceipt receipt = (DeliveryReceipt) receipts.nextResult(10000).getExtension("received", DeliveryReceipt.NAMESPACE);
		assertEquals(message.getPacketID(), receipt.getId());
		long[] textRow = stored("emessage_id = ? AND body = ? AND address = ? AND emessage_type = 1",
				message.getPacketID(), "hi there", "peer");
		assertTrue(textRow[1] > 0);

		new File(ProviderUtils.getStoragePath(app)).getParentFile().mkdirs(); // the app's data folder, there on a phone
		File file = File.createTempFile("photo", ".txt");
		Files.write(file.toPath(), "picture bytes".getBytes());
		new FileTransferManager(peer).createOutgoingFileTransfer(ME).sendFile(file, "photo");
		String path = await("xmpp_receiver_broadcast7pro", 11).getStringExtra("xmpp_file");
		assertEquals("picture bytes", new String(Files.readAllBytes(new File(path).toPath())));
		long[] fileRow = stored("address = ? AND emessage_type = 2", "peer");
		assertEquals(textRow[1], fileRow[1]);
		assertEquals(path, MessageStore2.getInstance(app).getFingerprint(fileRow[0]));
	}

	@Test
	public void uploadsMyVCardAndFetchesItBack() throws Exception {
		login();
		script.logout("BEGIN:VCARD\nVERSION:3.0\nFN:Tess Tester\nTEL;TYPE=WORK,CELL:+15550100\nEND:VCARD\n");
		assertTrue(await("xmpp_receiver_broadcast7pro", 22).getBooleanExtra("xmpp_result_bool", false));
		VCard card = new VCard();
		card.load(peer, "tester@xmpp.messenger.example");
		assertEquals("Tess Tester", card.getField("FN"));
		assertEquals("+15550100", card.getPhoneWork("CELL"));

		script.reconnect();
		Intent fetched = await("xmpp_vcard_receiver_broadcast7pro", -1);
		assertEquals("tester", fetched.getStringExtra("xmpp_eid"));
		assertTrue(fetched.getStringExtra("xmpp_result_string").contains("Tess Tester"));
	}

	@Test
	public void sendsPresenceThatAPeerSees() throws Exception {
		login();
		peer.getRoster().createEntry("tester@xmpp.messenger.example", "tester", null);
		for (int i = 0; i < 100 && !peer.getRoster().getPresence("tester@xmpp.messenger.example").isAvailable(); i++)
			Thread.sleep(100);
		// other runs may hold sessions of the same account: only the app's resource counts
		PacketCollector presences = peer.createPacketCollector(new AndFilter(new PacketTypeFilter(Presence.class),
				new FromMatchesFilter(ME)));
		script.setPresenceMode(true, 65536);
		Presence presence = (Presence) presences.nextResult(10000);
		assertEquals(ME, presence.getFrom());
		assertEquals(Presence.Type.available, presence.getType());
		assertEquals(10, presence.getPriority());
	}

	@Test
	public void reconnectsWhenTheNetworkReturns() throws Exception {
		login();
		ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
		NetworkInfo up = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		RalvotoXMPPService.connection.disconnect();
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ConnectResult.UNKNOWN_CONNECT_ERROR.ordinal(),
				await("org.ralvoto.messages.RALVOTO_ID_TIPS_ACTION", -1).getIntExtra("status", -1));

		shadowOf(connectivity).setActiveNetworkInfo(up);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < 100 && !script.isLoggedIn(); i++)
			Thread.sleep(100);
		assertTrue(script.isLoggedIn());
	}
}
