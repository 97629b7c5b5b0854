package org.ralvoto.messages.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.mms.pdu.PduBody;
import com.google.android.mms.pdu.PduComposer;
import com.google.android.mms.pdu.PduParser;
import com.google.android.mms.pdu.PduPart;
import com.google.android.mms.pdu.RetrieveConf;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralvoto.host.MmsCenter;
import org.ralvoto.host.PhoneProviders;
import org.ralvoto.messages.provider.MessageStore;
import org.ralvoto.messages.provider.MmsSmsSyncService;
import org.ralvoto.messages.transaction.TransactionService;
import org.ralvoto.messages7pro.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * MMS on the compose screen: pictures from the gallery (to a new message's two recipients) and audio
 * from the ringtone picker sent, a picture shared in, a notified MMS downloaded at once or by its
 * button, and forwarding.
 */
@RunWith(RobolectricTestRunner.class)
public class MmsComposeTest {
    private static final String BOB = "+15557654321";
    private Application app;
    private byte[] png;
    private Uri picture;

    @Before
    public void setUp() throws Exception {
        PhoneProviders.install();
        MmsCenter.install();
        PhoneProviders.addContact("Bob", BOB);
        app = RuntimeEnvironment.getApplication();
        png = SlideshowActivityTest.png();
        File file = new File(app.getCacheDir(), "cat.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(png);
        }
        picture = Uri.fromFile(file);
        Intent sync = shadowOf(app).getNextStartedService(); // MmsApp's start of the store's sync
        assertEquals(MmsSmsSyncService.class.getName(), sync.getComponent().getClassName());
        Robolectric.buildService(MmsSmsSyncService.class, sync).create().startCommand(0, 1);
    }

    private static void idle() {
        for (int i = 0; i < 3; i++) {
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                shadowOf(looper).idle();
            }
        }
    }

    private ComposeMessageActivity open(Intent intent) {
        ComposeMessageActivity a = Robolectric.buildActivity(ComposeMessageActivity.class, intent).setup().get();
        idle();
        return a;
    }

    private long thread(String uri) {
        MessageStore.getInstance(app).sync();
        try (Cursor c = app.getContentResolver().query(Uri.parse(uri), new String[] {"thread_id"}, null, null, null)) {
            c.moveToFirst();
            return c.getLong(0);
        }
    }

    /** Runs the TransactionService start the screen asked for, once its worker thread asked. */
    private void runTransaction() throws InterruptedException {
        Intent service = null;
        for (int i = 0; i < 100 && service == null; i++) {
            Thread.sleep(20);
            for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
                if (started.getComponent() != null
                        && TransactionService.class.getName().equals(started.getComponent().getClassName())) {
                    service = started; // MmsApp's own starts are passed over
                }
            }
        }
        assertNotNull(service);
        Robolectric.buildIntentService(TransactionService.class, service).create().handleIntent();
    }

    private MessageListItem firstBubble(ComposeMessageActivity a) {
        a.mHistoryList.measure(0, 0);
        a.mHistoryList.layout(0, 0, 480, 800);
        return (MessageListItem) a.mHistoryList.getChildAt(0);
    }

    /** A new message (as the Messages tab's New button opens it) to two typed numbers. */
    @Test
    public void picturesFromTheGallerySentAsMmsEachWithItsTypeAndTheTextAlone() throws Exception {
        ComposeMessageActivity a = open(ComposeMessageActivity.createIntent(app, 0));
        a.findViewById(R.id.after_sms_to_title).performClick();
        KeyCharacterMap keyboard = KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD);
        for (KeyEvent key : keyboard.getEvents("5551112222\n5552223333\n".toCharArray())) {
            a.mRecipientsEditor.dispatchKeyEvent(key); // two numbers, each ended with Enter
        }
        File dog = new File(app.getCacheDir(), "dog.jpg");
        try (FileOutputStream out = new FileOutputStream(dog)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        a.mTextEditor.setText("Here are the cat and the dog");
        for (Uri uri : new Uri[] {picture, Uri.fromFile(dog)}) {
            a.findViewById(R.id.message_camera_image).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
            ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
            shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        }
        a.mSendButton.performClick();
        runTransaction();

        com.google.android.mms.pdu.SendReq sent =
                (com.google.android.mms.pdu.SendReq) new PduParser(MmsCenter.sent().get(0), true).parse();
        assertEquals(2, sent.getTo().length);
        assertEquals("5551112222", sent.getTo()[0].getString());
        assertEquals("5552223333", sent.getTo()[1].getString());
        PduBody body = sent.getBody();
        assertEquals("image/png", new String(body.getPart(0).getContentType()));
        assertArrayEquals(png, body.getPart(0).getData());
        assertEquals("image/jpeg", new String(body.getPart(1).getContentType()));
        assertEquals("Here are the cat and the dog", new String(body.getPart(2).getData()));
        try (Cursor c = app.getContentResolver().query(Uri.parse("content://mms/sent"), null, null, null, null)) {
            assertEquals(1, c.getCount());
        }
    }

    @Test
    public void audioFromTheRingtonePickerSentAsMms() throws Exception {
        byte[] mp3 = app.getAssets().open("SentMessage.mp3").readAllBytes();
        File file = new File(app.getCacheDir(), "ring.mp3");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(mp3);
        }
        PhoneProviders.receiveSms(BOB, "play me something");
        ComposeMessageActivity a = open(ComposeMessageActivity.createIntent(app, thread("content://org.ralvoto.messages.provider.sms7pro")));
        shadowOf(a).clickMenuItem(2); // Add attachment
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4); // Audio
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, pick.intent.getAction());
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, Uri.fromFile(file)));
        idle();
        a.mSendButton.performClick();
        runTransaction();

        PduPart sent = ((com.google.android.mms.pdu.SendReq) new PduParser(MmsCenter.sent().get(0), true).parse())
                .getBody().getPart(0);
        assertEquals("audio/mpeg", new String(sent.getContentType()));
        assertArrayEquals(mp3, sent.getData());
    }

    @Test
    public void sharedPictureIsAttached() {
        Intent share = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, picture);
        ComposeMessageActivity a = open(share.setClass(app, ComposeMessageActivity.class));
        assertTrue(a.mWorkingMessage.requiresMms());
        assertTrue(a.mWorkingMessage.getSlideshow().getPart(0).hasImage());
    }

    /** The MMS centre notifies the phone of a message from Bob: "look at this" and a picture. */
    private void deliverFromBob() throws Exception {
        RetrieveConf conf = new RetrieveConf();
        conf.setFrom(new com.google.android.mms.pdu.EncodedStringValue(BOB));
        conf.setDate(System.currentTimeMillis() / 1000);
        conf.setTransactionId("t1".getBytes());
        conf.setContentType("application/vnd.wap.multipart.mixed".getBytes());
        PduBody body = new PduBody();
        PduPart text = new PduPart();
        text.setContentType("text/plain".getBytes());
        text.setCharset(106);
        text.setContentLocation("text.txt".getBytes());
        text.setData("look at this".getBytes());
        body.addPart(text);
        PduPart image = new PduPart();
        image.setContentType("image/png".getBytes());
        image.setContentLocation("cat.png".getBytes());
        image.setData(png);
        body.addPart(image);
        conf.setBody(body);
        MmsCenter.deliver(BOB, new PduComposer(app, conf).make());
    }

    private static void assertDownloaded(MessageListItem bubble) {
        assertEquals("look at this", ((TextView) bubble.findViewById(R.id.text_view)).getText().toString());
        assertEquals(View.VISIBLE, bubble.findViewById(R.id.image_view).getVisibility());
        assertEquals(View.GONE, bubble.findViewById(R.id.btn_download_msg).getVisibility());
    }

    @Test
    public void notifiedMmsWaitsForTheDownloadButtonWhileAutoRetrievalIsOff() throws Exception {
        MessagingPreferenceActivity settings = Robolectric.buildActivity(MessagingPreferenceActivity.class).setup().get();
        ((CheckBoxPreference) settings.findPreference("pref_key_mms_auto_retrieval")).setChecked(false);
        idle();
        deliverFromBob();
        ComposeMessageActivity a = open(ComposeMessageActivity.createIntent(app, thread("content://org.ralvoto.messages.provider.mms7pro")));
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            assertNotEquals(new ComponentName(app, TransactionService.class), started.getComponent());
        }

        View download = firstBubble(a).findViewById(R.id.btn_download_msg);
        assertEquals(View.VISIBLE, download.getVisibility());
        download.performClick();
        runTransaction();
        MessageStore.getInstance(app).sync();
        idle();
        assertDownloaded(firstBubble(a));
    }

    @Test
    public void notifiedMmsDownloadsWithoutATapWhileAutoRetrievalIsOn() throws Exception {
        deliverFromBob();
        idle(); // the sync service hears the phone's inbox
        runTransaction();
        MessageStore.getInstance(app).sync();
        ComposeMessageActivity a = open(ComposeMessageActivity.createIntent(app, thread("content://org.ralvoto.messages.provider.mms7pro")));
        assertDownloaded(firstBubble(a));
    }

    @Test
    public void forwardOpensComposeWithTheText() {
        PhoneProviders.receiveSms(BOB, "pass it on");
        ComposeMessageActivity a = open(ComposeMessageActivity.createIntent(app, thread("content://org.ralvoto.messages.provider.sms7pro")));
        MessageListAdapter.selectedItems.clear();
        MessageListAdapter.selectedItems.add(firstBubble(a).getMessageItem());
        shadowOf(a).clearNextStartedActivities(); // the screen's request to be the default SMS app
        View forwardBar = a.findViewById(R.id.edit_replay_layout); // it acts on the touch's release
        forwardBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        forwardBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));

        Intent forward = shadowOf(a).getNextStartedActivity();
        assertEquals("org.ralvoto.messages.ui.ForwardMessageActivity", forward.getComponent().getClassName());
        assertNotNull(app.getPackageManager().resolveActivity(forward, 0));
        ComposeMessageActivity b = open(forward);
        assertEquals("pass it on", b.mTextEditor.getText().toString());
    }
}
