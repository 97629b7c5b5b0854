package org.ralvoto.messages.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.PhoneNumberUtils;
import android.telephony.SmsManager;

import com.android.internal.telephony.GsmAlphabet;

import java.io.ByteArrayOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralvoto.host.PhoneProviders;
import org.ralvoto.messages.provider.MmsSmsSyncService;
import org.ralvoto.messages.provider.SmsInbox;
import org.ralvoto.messages.ui.ComposeMessageActivity;
import org.ralvoto.messages.util.MessageUtils3;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * SMS, delivery reports and boot through the transaction receivers, the service, the store's sync,
 * NewSmsNotificationReciver and the compose screen, all as MmsApp's start set them up.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsReceiveTest {
    private static final String ALICE = "+15551234567", BOB = "+15557654321";
    private Application app;
    private NotificationManager nm;

    @Before
    public void setUp() {
        PhoneProviders.install();
        app = RuntimeEnvironment.getApplication();
        nm = app.getSystemService(NotificationManager.class);
        PhoneProviders.addContact("Alice", ALICE);
        Robolectric.buildService(MmsSmsSyncService.class, started(MmsSmsSyncService.class)).create().startCommand(0, 1);
        idle();
    }

    private static void idle() {
        for (int i = 0; i < 3; i++) {
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                shadowOf(looper).idle();
            }
        }
    }

    /** The next start of the given service that the app asked for (MmsApp's own starts come first). */
    private Intent started(Class<?> service) {
        Intent intent;
        do {
            intent = shadowOf(app).getNextStartedService();
        } while (intent != null && (intent.getComponent() == null
                || !service.getName().equals(intent.getComponent().getClassName())));
        assertNotNull(service.getName(), intent);
        return intent;
    }

    /** Runs the SmsReceiverService start that the last receiver asked for. */
    private void runService() {
        Robolectric.buildService(SmsReceiverService.class, started(SmsReceiverService.class)).create().startCommand(0, 1);
        idle();
    }

    /** SMS_RECEIVED as the radio broadcasts it, to PrivilegedSmsReceiver of the manifest. */
    private void receive(String from, String text) throws Exception {
        Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("format", "3gpp")
                .putExtra("pdus", new Object[] {pdu(new byte[] {0, 0x04}, from, new byte[] {0, 0},
                        GsmAlphabet.stringToGsm7BitPacked(text))});
        app.sendOrderedBroadcast(intent, null);
        idle();
        runService();
    }

    /** SMSC, first octet, the address, then the rest with a time stamp (2024-01-15 12:34) before it. */
    private static byte[] pdu(byte[] head, String number, byte[] middle, byte[] tail) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(head);
        out.write(number.length() - 1);
        out.writeBytes(PhoneNumberUtils.numberToCalledPartyBCD(number, PhoneNumberUtils.BCD_EXTENDED_TYPE_EF_ADN));
        out.writeBytes(middle);
        out.writeBytes(new byte[] {0x42, 0x10, 0x51, 0x21, 0x43, 0, 0});
        out.writeBytes(tail);
        return out.toByteArray();
    }

    private Notification notification(int id) {
        return shadowOf(nm).getNotification(id);
    }

    private static String title(Notification n) {
        return n.extras.getString(Notification.EXTRA_TITLE);
    }

    private static String text(Notification n) {
        return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    private long localThread(String address) {
        Cursor c = app.getContentResolver().query(SmsInbox.inboxUri, new String[] {"thread_id", "body"},
                "address = ?", new String[] {address}, null);
        assertTrue(c.moveToFirst());
        long thread = c.getLong(0);
        c.close();
        return thread;
    }

    /**
     * Opens the compose screen with intent and leaves it, then waits for its marking read (held
     * while the screen is shown, then run on the loader thread).
     */
    private void open(Intent intent, String titleAfter) throws InterruptedException {
        ActivityController<ComposeMessageActivity> screen = Robolectric.buildActivity(ComposeMessageActivity.class, intent)
                .setup();
        screen.windowFocusChanged(true);
        idle();
        screen.pause().stop().destroy();
        for (int i = 0; i < 100; i++) {
            idle();
            Notification n = notification(239);
            if (titleAfter == null ? n == null : n != null && titleAfter.equals(title(n))) {
                return;
            }
            Thread.sleep(20);
        }
    }

    @Test
    public void smsArrivesInTheListAndNotifiesTheSender() throws Exception {
        receive(ALICE, "Lunch at noon?");
        Cursor c = app.getContentResolver().query(SmsInbox.inboxUri, new String[] {"address", "body", "read"},
                null, null, null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals(ALICE, c.getString(0));
        assertEquals("Lunch at noon?", c.getString(1));
        assertEquals(0, c.getInt(2));
        c.close();
        assertFalse(SmsReceiver.wakeLock.isHeld());
        Notification n = notification(239);
        assertEquals("Alice", title(n));
        assertEquals("Lunch at noon?", text(n));
        assertEquals(Settings.System.DEFAULT_NOTIFICATION_URI, n.sound);   // no sound picked yet
        assertEquals("org.ralvoto.messages.ui.ComposeMessageActivity",
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void theSettingsNotificationSwitchesDecideWhatTheNewSmsAlertShowsAndSounds() throws Exception {
        // as the Settings tab's switches and sound picker store them
        MessageUtils3.setSmsShielded(app, true);
        MessageUtils3.setSmsSilent(app, true);
        receive(ALICE, "the door code is 4711");
        Notification n = notification(239);
        assertEquals("Messages", title(n));
        assertEquals("New Message", text(n));
        assertNull(n.sound);
        assertEquals(0, n.defaults & Notification.DEFAULT_VIBRATE);

        MessageUtils3.setSmsNotification(app, false);
        receive(BOB, "unseen");
        assertNull(notification(239));

        MessageUtils3.setSmsNotification(app, true);
        MessageUtils3.setSmsShielded(app, false);
        MessageUtils3.setSmsSilent(app, false);
        MessageUtils3.setSmsVibrate(app, true);
        MessageUtils3.setSmsSoundUri(app, "content://media/internal/audio/media/7");
        receive(ALICE, "ring");
        n = notification(239);
        assertEquals("Alice", title(n));
        assertEquals("3 new messages", text(n));
        assertEquals(Uri.parse("content://media/internal/audio/media/7"), n.sound);
        assertEquals(Notification.DEFAULT_VIBRATE, n.defaults & Notification.DEFAULT_VIBRATE);
    }

    @Test
    public void countAndLastSenderFollowTheUnreadMessagesUntilTheThreadsAreOpened() throws Exception {
        receive(BOB, "first");
        receive(ALICE, "second");
        assertEquals("Alice", title(notification(239)));
        assertEquals("2 new messages", text(notification(239)));
        assertEquals(2, notification(239).number);

        open(ComposeMessageActivity.createIntent(app, localThread(ALICE)), BOB);
        assertEquals(BOB, title(notification(239)));
        assertEquals("first", text(notification(239)));
        open(shadowOf(notification(239).contentIntent).getSavedIntent(), null);
        assertNull(notification(239));
        MessagingNotification.updateUnreadIndicator(app);
        Intent counts = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("org.ralvoto.messages7.COUNTS_ACTION", counts.getAction());
        assertEquals(0, counts.getIntExtra("message_count", -1));
    }

    private void statusReport(Uri sent, int status) {
        Intent report = new Intent("org.ralvoto.messages.transaction.MessageStatusReceiver.MESSAGE_STATUS_RECEIVED",
                sent, app, MessageStatusReceiver.class).putExtra("pdu",
                pdu(new byte[] {0, 0x06, 0x01}, ALICE, new byte[0],
                        new byte[] {0x42, 0x10, 0x51, 0x21, 0x44, 0, 0, (byte) status}));
        app.sendBroadcast(report);
        idle();
    }

    private int phoneStatus(Uri sms) {
        Cursor c = app.getContentResolver().query(sms, new String[] {"status"}, null, null, null);
        c.moveToFirst();
        int status = c.getInt(0);
        c.close();
        return status;
    }

    @Test
    public void deliveryReportMarksTheSentMessageDelivered() {
        Uri sent = PhoneProviders.sentSms(ALICE, "on my way");
        statusReport(sent, 0x20);
        assertEquals(0x20, phoneStatus(sent));
        assertNull(ShadowToast.getTextOfLatestToast());

        statusReport(sent, 0);
        assertEquals(0, phoneStatus(sent));
        assertEquals("Message delivered to Alice", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedSendRaisesTheFailedNotificationUntilItsThreadIsOpened() throws Exception {
        ContentValues outbox = new ContentValues();
        outbox.put("address", BOB);
        outbox.put("body", "not gone");
        outbox.put("read", 1);
        Uri uri = app.getContentResolver().insert(Uri.parse("content://sms/outbox"), outbox);
        idle();
        Intent sent = new Intent(SmsReceiverService.MESSAGE_SENT_ACTION).setPackage(app.getPackageName())
                .putExtra("uri", uri.toString()).putExtra("last_part", true);
        app.sendOrderedBroadcast(sent, null, null, null, SmsManager.RESULT_ERROR_GENERIC_FAILURE, null, null);
        idle();
        runService();
        assertNull(notification(239));
        Notification n = notification(789);
        assertEquals("Message not sent", title(n));
        assertEquals("Messages not sent: 1", text(n));
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertTrue(MessagingNotification.isFailedToDeliver(open));
        assertFalse(MessagingNotification.isFailedToDownload(open));

        open(open, null);
        assertNull(notification(789));
    }

    @Test
    public void bootStartsTheSyncAndShowsTheUnreadMessagesAgain() {
        PhoneProviders.receiveSms(ALICE, "while off");
        idle();
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setClass(app, SmsReceiver.class));
        idle();
        started(MmsSmsSyncService.class);
        runService();
        assertEquals("while off", text(notification(239)));
        assertFalse(SmsReceiver.wakeLock.isHeld());
    }
}
