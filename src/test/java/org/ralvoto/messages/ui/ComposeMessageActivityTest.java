package org.ralvoto.messages.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import mobi.ralvoto.emoji.widget.EmojiSpan;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralvoto.host.EmbeddedActivities;
import org.ralvoto.host.Launcher;
import org.ralvoto.host.PhoneProviders;
import org.ralvoto.messages.MessageActivity;
import org.ralvoto.messages.StartApp;
import org.ralvoto.messages.adapter.ConversationListItem;
import org.ralvoto.messages.provider.MessageStore;
import org.ralvoto.messages.util.MessageUtils3;
import org.ralvoto.messages.util.PreferenceStore;
import org.ralvoto.messages7pro.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The compose screen: a thread's bubbles, sending an SMS, a new message from the Messages tab, the
 * draft kept on leaving, a bad recipient, copy and delete, the counter, contact suggestions and the
 * contacts panel; the bubble's failed and delivered status and its emoji.
 */
@RunWith(RobolectricTestRunner.class)
public class ComposeMessageActivityTest {
    private static final String BOB = "+15557654321";

    @Before
    public void setUp() throws Exception {
        Launcher.hostUp(); // the phone; Launcher.idle() runs the services the app starts
        PhoneProviders.addContact("Bob", BOB);
    }

    private static void idle() {
        for (int i = 0; i < 3; i++) {
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                shadowOf(looper).idle();
            }
        }
    }

    private ActivityController<ComposeMessageActivity> open(long threadId) {
        Intent intent = ComposeMessageActivity.createIntent(RuntimeEnvironment.getApplication(), threadId);
        ActivityController<ComposeMessageActivity> c = Robolectric.buildActivity(ComposeMessageActivity.class, intent)
                .setup();
        idle();
        return c;
    }

    /** The app's start, the Messages tab's New button, and a tap on the screen's To row. */
    private static ActivityController<ComposeMessageActivity> newMessage() throws Exception {
        Launcher.hostUp();
        StartApp.signIn(RuntimeEnvironment.getApplication());
        MessageActivity main = StartApp.start();
        main.getTabHost().setCurrentTab(1);
        Launcher.idle();
        main.getCurrentActivity().findViewById(R.id.title_new_msg_btn).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (!ComposeMessageActivity.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        ActivityController<ComposeMessageActivity> c = Robolectric.buildActivity(ComposeMessageActivity.class, intent)
                .setup();
        c.windowFocusChanged(true);
        c.get().findViewById(R.id.after_sms_to_title).performClick();
        return c;
    }

    /** Keys as a keyboard sends them ('\n' is Enter, '\b' is Delete). */
    private static void type(View view, String keys) {
        for (char key : keys.toCharArray()) {
            if (key == '\b') {
                view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            } else {
                for (KeyEvent e : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(new char[] {key})) {
                    view.dispatchKeyEvent(e);
                }
            }
        }
    }

    /** Runs the main looper, a bounded number of tasks at a time, until done holds (within 4 s). */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20); // the worker threads: send, filter, sync
            for (int j = 0; j < 500 && !ShadowLooper.shadowMainLooper().isIdle(); j++) {
                ShadowLooper.shadowMainLooper().runOneTask();
            }
        }
        assertTrue(done.getAsBoolean());
    }

    private static int phoneSms(String box, String body) {
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(Uri.parse("content://sms/" + box),
                null, "body = ?", new String[] {body}, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    private long bobThread() {
        return bobThread("hello there");
    }

    private long bobThread(String body) {
        PhoneProviders.receiveSms(BOB, body);
        MessageStore.getInstance(RuntimeEnvironment.getApplication()).sync();
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                Uri.parse("content://org.ralvoto.messages.provider.sms7pro"), new String[] {"thread_id"}, null, null, null);
        c.moveToFirst();
        long id = c.getLong(0);
        c.close();
        return id;
    }

    @Test
    public void threadShowsBubbles() {
        ComposeMessageActivity a = open(bobThread()).get();
        a.mHistoryList.measure(0, 0);
        a.mHistoryList.layout(0, 0, 480, 800);
        MessageListItem item = (MessageListItem) a.mHistoryList.getChildAt(0);
        assertEquals("hello there", ((TextView) item.findViewById(R.id.text_view)).getText().toString());
    }

    @Test
    public void typedSmsGoesThroughSmsManager() throws InterruptedException {
        ComposeMessageActivity a = open(bobThread()).get();
        assertEquals(BOB, send(a, "see you at 8").getDestinationAddress());
        idle();
        Cursor c = a.getContentResolver().query(Uri.parse("content://sms/outbox"), null, "body = ?",
                new String[] {"see you at 8"}, null);
        assertEquals(1, c.getCount());
        c.close();
    }

    @Test
    public void draftKeptOnBackComesBack() {
        long thread = bobThread();
        ComposeMessageActivity a = open(thread).get();
        a.mTextEditor.setText("unfinished");
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ComposeMessageActivity again = open(thread).get();
        assertEquals("unfinished", again.mTextEditor.getText().toString());
    }

    /**
     * From the Messages tab's New button: two typed numbers and a picked contact get the message,
     * which shows in their new thread, and so does the next one; the screen, focused, settles.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-keysexposed", shadows = {EmbeddedActivities.Tabs.class,
            EmbeddedActivities.Host.class, EmbeddedActivities.Spec.class, EmbeddedActivities.Embedded.class})
    public void aNewMessageGoesToTypedAndPickedRecipientsAndTheNextOneToo() throws Exception {
        long carol = PhoneProviders.addContact("Carol", "+15553334444");
        ActivityController<ComposeMessageActivity> screen = newMessage();
        ComposeMessageActivity a = screen.get();
        type(a.mRecipientsEditor, "5551112222\n5552223333\n");
        a.findViewById(R.id.recipients_picker).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        while (!Intent.ACTION_PICK.equals(pick.getAction())) {
            pick = shadowOf(a).getNextStartedActivity(); // after the request to be the default SMS app
        }
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, carol)));
        waitFor(() -> a.mRecipientsEditor.getRecipientCount() == 3);
        a.mTextEditor.setText("hello all");
        a.mSendButton.performClick();
        waitFor(() -> phoneSms("outbox", "hello all") == 3 && !a.mSendingMessage);
        a.mTextEditor.setText("and again");
        a.mSendButton.performClick();
        waitFor(() -> phoneSms("outbox", "and again") == 3);
        waitFor(() -> a.mMsgListAdapter.getCount() == 6);
        int counts = 0;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("org.ralvoto.messages7.COUNTS_ACTION".equals(sent.getAction())) {
                counts++;
            }
        }
        assertTrue(counts + " unread-count broadcasts", counts < 20);
        screen.pause().stop().destroy(); // left, it would go on hearing the contacts of the next test
    }

    /** Back on a new message with text: the app, opened again, lists its thread, and the thread the text. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-keysexposed", shadows = {EmbeddedActivities.Tabs.class,
            EmbeddedActivities.Host.class, EmbeddedActivities.Spec.class, EmbeddedActivities.Embedded.class})
    public void backOnANewMessageLeavesItsDraftInTheList() throws Exception {
        ActivityController<ComposeMessageActivity> screen = newMessage();
        ComposeMessageActivity a = screen.get();
        type(a.mRecipientsEditor, "5551112222\n");
        a.mTextEditor.setText("unfinished");
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.pause().stop().destroy();
        MessageActivity main = StartApp.start();
        main.getTabHost().setCurrentTab(1);
        Launcher.idle();
        ListView list = ReflectionHelpers.getField(main.getCurrentActivity(), "listView");
        ConversationListItem row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (child instanceof ConversationListItem
                    && "5551112222".equals(((TextView) child.findViewById(R.id.from)).getText().toString())) {
                row = (ConversationListItem) child;
            }
        }
        assertNotNull(row);
        assertEquals("unfinished", open(row.getConversationData().getThreadId()).get().mTextEditor.getText().toString());
    }

    @Test
    public void invalidRecipientGetsDialog() {
        ComposeMessageActivity a = open(0).get();
        a.mRecipientsEditor.setText("abc$%, " + BOB + " ");
        a.mTextEditor.setText("hi");
        a.checkRecipientsAndSend();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
    }

    private ComposeMessageActivity openWithBubble(long thread) {
        ComposeMessageActivity a = open(thread).get();
        a.mHistoryList.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        a.mHistoryList.layout(0, 0, 480, 800);
        return a;
    }

    /** Touches view at x, as a finger's press and release. */
    private static void tap(View view, int x) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 1, 0));
    }

    /** Long-presses the first bubble and touches the left (Copy) or right (More) half of its popup. */
    private static void bubbleMenu(ComposeMessageActivity a, boolean right) {
        MessageListItem item = (MessageListItem) a.mHistoryList.getChildAt(0);
        item.anchorView.performLongClick();
        PositionSmartPopupView popup = (PositionSmartPopupView) item.popup.getContentView();
        tap(popup, right ? popup.getViewWidth() - 1 : 1);
        idle();
    }

    private int phoneSmsCount() {
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(Uri.parse("content://sms"), null,
                null, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void copyPutsTheBubbleTextOnTheClipboard() {
        ComposeMessageActivity a = openWithBubble(bobThread());
        bubbleMenu(a, false);
        ClipboardManager clipboard = a.getSystemService(ClipboardManager.class);
        assertEquals("hello there", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void multiSelectDeleteRemovesTheChosenMessages() throws InterruptedException {
        bobThread("one");
        bobThread("two");
        ComposeMessageActivity a = openWithBubble(bobThread("three"));
        bubbleMenu(a, true); // More on the first bubble
        bubble(a, "two").findViewById(R.id.select_check).performClick(); // and a second ticked
        tap(a.findViewById(R.id.edit_delete_layout), 1); // the bar acts on the touch's release
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        for (int i = 0; i < 100 && phoneSmsCount() > 1; i++) {
            Thread.sleep(20); // each delete runs on its own thread
        }
        idle();
        Cursor c = a.getContentResolver().query(Uri.parse("content://sms"), new String[] {"body"}, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals("three", c.getString(0));
        assertEquals(1, c.getCount());
        c.close();
    }

    @Test
    public void delKeyDeletesTheSelectedMessage() {
        ComposeMessageActivity a = openWithBubble(bobThread());
        a.mHistoryList.setFocusableInTouchMode(true);
        a.mHistoryList.requestFocus();
        a.mHistoryList.setSelection(0);
        a.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, phoneSmsCount());
    }

    @Test
    public void counterShowsOnceTheTextTakesTwoLines() {
        PreferenceStore.putBoolean(RuntimeEnvironment.getApplication(), "character_count_key", true); // Settings' switch
        ComposeMessageActivity a = open(bobThread()).get();
        a.mTextEditor.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), 0);
        a.mTextEditor.layout(0, 0, 300, 100);
        a.mTextEditor.setText("short");
        assertEquals(View.GONE, a.mCounterView.getVisibility());
        a.mTextEditor.setText("see you at 8\nat the station");
        assertEquals(View.VISIBLE, a.mCounterView.getVisibility());
        assertEquals("27 / 160", a.mCounterView.getText().toString());
    }

    /** A slip taken back first; then the name typed is offered from the contacts and Enter takes it. */
    @Test
    public void aNameTypedFirstIsCompletedFromTheContacts() throws InterruptedException {
        ComposeMessageActivity a = open(0).get();
        a.findViewById(R.id.after_sms_to_title).performClick();
        type(a.mRecipientsEditor, "x\bBo");
        waitFor(() -> a.mRecipientsEditor.getAdapter().getCount() == 1);
        type(a.mRecipientsEditor, "b\n");
        assertEquals(Arrays.asList(BOB), a.mRecipientsEditor.getNumbers());
        assertEquals("Bob", a.mRecipientsEditor.getName(BOB));
    }

    @Test
    public void contactsPanelCallsTheRecipient() {
        ComposeMessageActivity a = open(bobThread()).get();
        a.titleBar.getRightButton().performClick();
        a.findViewById(R.id.call).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Uri.parse("tel:" + BOB), call.getData());
    }

    @Test
    public void callFromTheMenuOfAMessageWithNoRecipientDoesNothing() {
        ComposeMessageActivity a = open(0).get();
        shadowOf(a).clearNextStartedActivities(); // the default-SMS request of the start
        shadowOf(a).clickMenuItem(ReflectionHelpers.<Integer>getStaticField(ComposeMessageActivity.class, "MENU_CALL"));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void aMessageLinkKeepsItsBodyAsWritten() {
        Intent link = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + BOB + "?body=50%25%20off%20%26%20more"))
                .setClass(RuntimeEnvironment.getApplication(), ComposeMessageActivity.class);
        ComposeMessageActivity a = Robolectric.buildActivity(ComposeMessageActivity.class, link).setup().get();
        assertEquals("50% off & more", a.mTextEditor.getText().toString());
    }

    @Test
    public void phoneLinkSheetCopiesTheNumber() {
        ComposeMessageActivity a = openWithBubble(bobThread("call me at 555-123-4567"));
        TextView body = (TextView) a.mHistoryList.getChildAt(0).findViewById(R.id.text_view);
        Spanned text = (Spanned) body.getText();
        int at = text.getSpanStart(text.getSpans(0, text.length(), ClickableSpan.class)[0]) + 2;
        tap(body, body.getTotalPaddingLeft() + (int) body.getLayout().getPrimaryHorizontal(at));
        idle();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0); // Copy
        ClipboardManager clipboard = a.getSystemService(ClipboardManager.class);
        assertEquals("5551234567", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void sendShowsProgressAndTheSentResultPlaysTheSound() throws InterruptedException {
        List<MediaPlayer> players = new ArrayList<MediaPlayer>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ComposeMessageActivity a = open(bobThread()).get();
        ProgressBar bar = (ProgressBar) a.findViewById(R.id.send_progressbar);
        ShadowSmsManager.TextMultipartParams params = send(a, "on my way");
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(a.getString(R.string.em_roll_outing), ((TextView) a.findViewById(R.id.title)).getText().toString());
        Intent sent = shadowOf(params.getSentIntents().get(0)).getSavedIntent();
        a.sendOrderedBroadcast(sent, null, null, null, Activity.RESULT_OK, null, null); // the radio's result
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertTrue(bar.getProgress() > 0);
        assertTrue(players.get(players.size() - 1).isPlaying()); // the sent sound
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals("Bob", ((TextView) a.findViewById(R.id.title)).getText().toString());
    }

    /** Sends text from the editor and returns what the radio (SmsManager) was handed. */
    private static ShadowSmsManager.TextMultipartParams send(ComposeMessageActivity a, String text)
            throws InterruptedException {
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        sms.clearLastSentMultipartTextMessageParams();
        a.mTextEditor.setText(text);
        a.mSendButton.performClick();
        for (int i = 0; i < 100 && sms.getLastSentMultipartTextMessageParams() == null; i++) {
            Thread.sleep(20); // the send runs on its own thread
        }
        return sms.getLastSentMultipartTextMessageParams();
    }

    /** The radio's result for the sent message, an ordered broadcast with its code; the services it starts run. */
    private static void radioSent(ComposeMessageActivity a, ShadowSmsManager.TextMultipartParams params, int result)
            throws Exception {
        Intent sent = shadowOf(params.getSentIntents().get(0)).getSavedIntent();
        a.sendOrderedBroadcast(sent, null, null, null, result, null, null);
        Launcher.idle();
    }

    /** The bubble that shows body, once the list has its new rows and is laid out anew. */
    private static MessageListItem bubble(ComposeMessageActivity a, String body) {
        idle();
        a.mHistoryList.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        a.mHistoryList.layout(0, 0, 480, 800);
        for (int i = 0; i < a.mHistoryList.getChildCount(); i++) {
            View child = a.mHistoryList.getChildAt(i);
            if (child instanceof MessageListItem
                    && body.equals(((TextView) child.findViewById(R.id.text_view)).getText().toString())) {
                return (MessageListItem) child;
            }
        }
        throw new AssertionError("no bubble " + body);
    }

    private static String status(ComposeMessageActivity a, String body) {
        return ((TextView) bubble(a, body).findViewById(R.id.date_view)).getText().toString();
    }

    @Test
    public void aSendTheRadioRefusesReadsAsFailed() throws Exception {
        ComposeMessageActivity a = open(bobThread()).get();
        ShadowSmsManager.TextMultipartParams params = send(a, "on my way");
        Launcher.idle();
        assertEquals(a.getString(R.string.em_sending), status(a, "on my way"));
        radioSent(a, params, SmsManager.RESULT_ERROR_GENERIC_FAILURE);
        assertEquals(a.getString(R.string.em_send_failed), status(a, "on my way"));
    }

    @Test
    public void withDeliveryReportsOnTheRadiosReportMarksTheBubbleDelivered() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("pref_key_sms_delivery_reports", true).commit(); // MessagingPreferenceActivity's box
        ComposeMessageActivity a = open(bobThread()).get();
        ShadowSmsManager.TextMultipartParams params = send(a, "on my way");
        radioSent(a, params, Activity.RESULT_OK);
        assertEquals(1, params.getDeliveryIntents().size());
        // the carrier's status report (GSM SMS-STATUS-REPORT): reference 1, to +15557654321, status 0 (received)
        byte[] pdu = {0, 6, 1, 11, (byte) 0x91, 0x51, 0x55, 0x67, 0x45, 0x23, (byte) 0xf1,
                0x42, 0x10, 0x10, 0x21, 0x43, 0x65, 0, 0x42, 0x10, 0x10, 0x21, 0x43, 0x65, 0, 0};
        params.getDeliveryIntents().get(0).send(a, Activity.RESULT_OK, new Intent().putExtra("pdu", pdu));
        Launcher.idle();
        assertEquals(a.getString(R.string.em_delivered), status(a, "on my way"));
        assertEquals(a.getString(R.string.notification_delivered, "Bob"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSentEmojiShowsAsAnImageInItsBubbleWhileEmojiAreOn() throws Exception {
        long thread = bobThread();
        ComposeMessageActivity a = open(thread).get();
        send(a, "hi \ud83d\ude00");
        Launcher.idle();
        Spanned text = (Spanned) ((TextView) bubble(a, "hi \ud83d\ude00").findViewById(R.id.text_view)).getText();
        assertEquals(1, text.getSpans(0, text.length(), EmojiSpan.class).length);
        MessageUtils3.setSmsEmoji(a, false); // Settings' emoji switch, as the list's snippet follows it
        text = (Spanned) ((TextView) bubble(open(thread).get(), "hi \ud83d\ude00").findViewById(R.id.text_view)).getText();
        assertEquals(0, text.getSpans(0, text.length(), EmojiSpan.class).length);
    }
}
