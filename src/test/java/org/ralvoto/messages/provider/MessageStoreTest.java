package org.ralvoto.messages.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralvoto.host.PhoneProviders;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageStoreTest {
    private static final String NEW_MESSAGE = "org.ralvoto.messages.receive_new_message_action";
    private static final Uri PHONE_SMS = Uri.parse("content://sms");

    private Application app;
    private ContentResolver resolver;

    @Before
    public void setUp() {
        PhoneProviders.install();
        app = RuntimeEnvironment.getApplication();
        resolver = app.getContentResolver();
        Robolectric.buildService(MmsSmsSyncService.class).create().startCommand(0, 1);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int count(Uri uri, String selection) {
        Cursor c = resolver.query(uri, null, selection, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    private int newMessageBroadcasts() {
        int n = 0;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            n += NEW_MESSAGE.equals(intent.getAction()) ? 1 : 0;
        }
        return n;
    }

    /** The one local thread: _id, snippet, read, and the address its recipient id names. */
    private String[] thread() {
        Cursor c = resolver.query(MmsSmsUris.conversationsUri, null, null, null, null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        String[] row = {c.getString(c.getColumnIndex("_id")), c.getString(c.getColumnIndex("snippet")),
                c.getString(c.getColumnIndex("read")), c.getString(3)};
        c.close();
        c = resolver.query(Uri.withAppendedPath(MmsSmsUris.mmsSmsUri, "canonical-address/" + row[3]), null, null,
                null, null);
        c.moveToFirst();
        row[3] = c.getString(c.getColumnIndex("address"));
        c.close();
        return row;
    }

    @Test
    public void incomingAndSentSmsReachTheStoreInOneThread() {
        PhoneProviders.receiveSms("+15550001", "hello");
        idle();
        assertEquals(1, newMessageBroadcasts());
        PhoneProviders.sentSms("+15550001", "see you");
        idle();

        assertEquals(2, count(SmsProvider.smsUri, null));
        String[] thread = thread();
        assertEquals("see you", thread[1]);
        assertEquals("0", thread[2]);
        assertEquals("+15550001", thread[3]);
        // only an incoming message is announced
        assertEquals(1, newMessageBroadcasts());
    }

    @Test
    public void readingAThreadMarksItReadInBoth() {
        PhoneProviders.receiveSms("+15550001", "unread");
        idle();
        ContentValues read = new ContentValues();
        read.put("read", 1);
        read.put("seen", 1);
        resolver.update(ContentUris.withAppendedId(MmsSmsUris.conversationsUri, Long.parseLong(thread()[0])), read,
                null, null);
        idle();

        assertEquals("1", thread()[2]);
        assertEquals(0, count(PHONE_SMS, "read = 0"));
    }

    @Test
    public void deletingAMessageRemovesItInBoth() {
        PhoneProviders.receiveSms("+15550001", "first");
        idle();
        PhoneProviders.receiveSms("+15550001", "second");
        idle();
        Cursor c = resolver.query(SmsProvider.smsUri, new String[] {"_id"}, "body = ?", new String[] {"second"}, null);
        c.moveToFirst();
        long id = c.getLong(0);
        c.close();

        assertEquals(1, resolver.delete(ContentUris.withAppendedId(SmsProvider.smsUri, id), "locked=0", null));
        idle();

        assertEquals(1, count(PHONE_SMS, null));
        assertEquals(1, count(SmsProvider.smsUri, null));
        assertEquals("first", thread()[1]);
    }

    @Test
    public void aLockedMessageStaysInBothWhenOnlyUnlockedAreDeleted() {
        PhoneProviders.receiveSms("+15550001", "keep");
        idle();
        ContentValues locked = new ContentValues();
        locked.put("locked", 1);
        resolver.update(SmsProvider.smsUri, locked, null, null);

        assertEquals(0, resolver.delete(ContentUris.withAppendedId(SmsProvider.smsUri, 1), "locked=0", null));
        idle();
        assertEquals(1, count(PHONE_SMS, null));
        assertEquals(1, count(SmsProvider.smsUri, null));
    }

    @Test
    public void deletingAThreadRemovesItInBoth() {
        PhoneProviders.receiveSms("+15550001", "one");
        idle();
        PhoneProviders.sentSms("+15550001", "two");
        idle();
        long threadId = Long.parseLong(thread()[0]);

        resolver.delete(ContentUris.withAppendedId(MmsSmsUris.conversationsUri, threadId), null, null);
        idle();

        assertEquals(0, count(PHONE_SMS, null));
        assertEquals(0, count(SmsProvider.smsUri, null));
        assertEquals(0, count(MmsSmsUris.conversationsUri, null));
    }

    @Test
    public void anSmsDeletedOnThePhoneLeavesTheStore() {
        Uri first = PhoneProviders.receiveSms("+15550001", "first");
        idle();
        PhoneProviders.receiveSms("+15550002", "other");
        idle();

        resolver.delete(first, null, null);
        idle();

        assertEquals(0, count(SmsProvider.smsUri, "body = 'first'"));
        assertEquals("+15550002", thread()[3]);
    }

    @Test
    public void anMmsIsCopiedWithItsTextMessageId() {
        ContentValues pdu = new ContentValues();
        pdu.put("thread_id", 7);
        pdu.put("msg_box", 1);
        pdu.put("date", 1700000000L);
        pdu.put("m_id", "a1b2@mms.example");
        pdu.put("sub", "photo");
        Uri mms = resolver.insert(ContactsProviderHelper.uri, pdu);
        ContentValues addr = new ContentValues();
        addr.put("address", "+15550003");
        addr.put("type", 137);
        resolver.insert(Uri.withAppendedPath(mms, "addr"), addr);
        idle();

        Cursor c = resolver.query(AddressUtils.uri, new String[] {"m_id"}, null, null, null);
        c.moveToFirst();
        assertEquals("a1b2@mms.example", c.getString(0));
        c.close();
        String[] thread = thread();
        assertEquals("photo", thread[1]);
        assertEquals("+15550003", thread[3]);
        assertEquals(1, newMessageBroadcasts());
    }

    @Test
    public void anEmessageGetsAThreadFromItsAddress() {
        ContentValues values = new ContentValues();
        values.put("address", "+15550004");
        values.put("body", "over xmpp");
        values.put("type", 1);
        values.put("emessage_type", 1);
        Uri uri = MessageStore2.getInstance(app).insertMessage(values);

        assertEquals("over xmpp", thread()[1]);
        assertEquals("+15550004", thread()[3]);
        // an e-message lives only in the store; its file goes with it
        assertEquals(0, count(PHONE_SMS, null));
        long id = ContentUris.parseId(uri);
        ContentValues part = new ContentValues();
        part.put("sms_id", id);
        part.put("fp", "/files/a.png");
        resolver.insert(EmessageStorage.emessageUri, part);
        assertEquals("/files/a.png", MessageStore2.getInstance(app).getFingerprint(id));
        assertEquals(true, MessageStore2.getInstance(app).deleteMessage((int) id));
        assertNull(MessageStore2.getInstance(app).getFingerprint(id));
        assertEquals(0, count(MmsSmsUris.conversationsUri, null));
    }

    @Test
    public void aUserIsFoundAndUpdatedThroughUserUtils() {
        UserInfo user = new UserInfo();
        user.setJid("ann#example.com@xmpp.messenger.example");
        user.setEid("ann");
        user.setCid("0123456789abcdef0123456789abcdef");
        user.setPhone("+15550005");
        UserUtils.insertUser(app, user);

        UserInfo found = UserUtils.findByNumber(app, "+15550005");
        assertEquals("ann", found.getEid());
        assertEquals("0123456789abcdef0123456789abcdef", found.getCid());
        found.setName("Ann");
        UserUtils.updateUser(app, found);
        assertEquals("Ann", UserUtils.findByEid(app, "ann").getName());
        assertEquals(true, UserUtils.isEmessageUser(app, "+15550005"));
    }

    @Test
    public void theDebugScreenStartsAndStopsTheSync() {
        TestActivity activity = Robolectric.setupActivity(TestActivity.class);
        activity.findViewById(ViewIds.mmsButton).performClick();
        assertEquals(MmsSmsSyncService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        activity.findViewById(ViewIds.syncButton).performClick();
        assertEquals(MmsSmsSyncService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());

        activity.findViewById(ViewIds.deleteAllButton).performClick();
        assertEquals(true, new File(app.getExternalFilesDir(null), "messages.db").length() > 0);
        assertEquals(false, new File(Environment.getExternalStorageDirectory(), "messages.db").exists());
    }
}
