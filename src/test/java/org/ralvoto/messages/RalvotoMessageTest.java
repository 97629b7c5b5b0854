package org.ralvoto.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import mobi.ralvoto.emoji.EmojiThemeManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralvoto.host.PhoneProviders;
import org.ralvoto.messages.adapter.ConversationListAdapter;
import org.ralvoto.messages.adapter.ConversationListItem;
import org.ralvoto.messages.data.CacheHelper;
import org.ralvoto.messages.data.ContactEntry;
import org.ralvoto.messages.data.ConversationData;
import org.ralvoto.messages.provider.MmsSmsSyncService;
import org.ralvoto.messages.provider.MmsSmsUris;
import org.ralvoto.messages.transaction.MessagingNotification;
import org.ralvoto.messages.util.MessageEventDispatcher;
import org.ralvoto.messages7pro.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The Messages tab over the phone's stand-in provider, synced into the app's store as at start. */
@RunWith(RobolectricTestRunner.class)
public class RalvotoMessageTest {
    private ActivityController<RalvotoMessage> controller;
    private RalvotoMessage activity;

    @Before
    public void setUp() {
        PhoneProviders.install();
        RalvotoMessage.sIsEdit = false;
        RalvotoMessage.hasDelButShow = false;
        RalvotoMessage.mIsSearching = false;
        ConversationListAdapter.delButtonStates.clear();
    }

    /** Syncs the phone's messages into the store, sets up what MmsApp.onCreate does and opens the tab. */
    private void open(int threads) {
        Robolectric.buildService(MmsSmsSyncService.class).create().startCommand(0, 1);
        EmojiThemeManager.init(RuntimeEnvironment.getApplication());
        CacheHelper.init(RuntimeEnvironment.getApplication());
        MessageEventDispatcher.init(RuntimeEnvironment.getApplication());
        ConversationData.init(RuntimeEnvironment.getApplication());
        MessagingNotification.init(RuntimeEnvironment.getApplication());
        waitFor(() -> count(null) == threads);
        controller = Robolectric.buildActivity(RalvotoMessage.class).setup();
        activity = controller.get();
        waitFor(() -> activity.adapter.getCount() == threads && !rows().isEmpty());
    }

    private static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.yield();
        }
    }

    private static int count(String selection) {
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
                MmsSmsUris.conversationsUri, null, selection, null, null);
        int n = cursor.getCount();
        cursor.close();
        return n;
    }

    private List<ConversationListItem> rows() {
        List<ConversationListItem> rows = new ArrayList<>();
        for (int i = 0; i < activity.listView.getChildCount(); i++) {
            View child = activity.listView.getChildAt(i);
            if (child instanceof ConversationListItem && child.getHeight() > 0) {
                rows.add((ConversationListItem) child);
            }
        }
        return rows;
    }

    private ConversationListItem row(String name) {
        for (ConversationListItem row : rows()) {
            if (text(row, R.id.from).equals(name)) {
                return row;
            }
        }
        return null;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void touch(View view, int action, float x) {
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 20, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private void tap(View view) {
        touch(view, MotionEvent.ACTION_DOWN, 100);
        touch(view, MotionEvent.ACTION_UP, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Swipes the row to the left, a frame after each event, and lets it open on its two buttons. */
    private void swipe(View row) {
        float[] xs = {300, 250, 150, 50};
        for (int i = 0; i < xs.length; i++) {
            touch(row, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, xs[i]);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        touch(row, MotionEvent.ACTION_UP, 50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void listsTheThreadsWithNameSnippetTimeAndUnreadCount() {
        PhoneProviders.addContact("Ann Lee", "+15550001");
        PhoneProviders.receiveSms("+15550001", "hi there");
        PhoneProviders.receiveSms("+15550002", "call me");
        PhoneProviders.sentSms("+15550003", "on my way");
        open(3);
        waitFor(() -> row("Ann Lee") != null);
        assertEquals("Messages (2)", activity.titleView.getText().toString());
        ConversationListItem ann = row("Ann Lee");
        assertEquals("hi there", text(ann, R.id.msg_content));
        assertFalse(text(ann, R.id.msg_time).isEmpty());
        assertEquals(View.VISIBLE, ann.findViewById(R.id.unread_icon).getVisibility());
        assertEquals(View.GONE, row("+15550003").findViewById(R.id.unread_icon).getVisibility());
    }

    @Test
    public void aTapOpensTheThreadAndSoDoesTheNextTap() {
        PhoneProviders.receiveSms("+15550001", "hi");
        open(1);
        ConversationListItem row = rows().get(0);
        Uri thread = ConversationData.getUri(row.getConversationData().getThreadId());
        for (int i = 0; i < 2; i++) {
            tap(row);
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals("org.ralvoto.messages.ui.ComposeMessageActivity", started.getComponent().getClassName());
            assertEquals(thread, started.getData());
        }
    }

    @Test
    public void theNewMessageButtonOpensAnEmptyComposeScreen() {
        PhoneProviders.receiveSms("+15550001", "hi");
        open(1);
        activity.findViewById(R.id.title_new_msg_btn).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("org.ralvoto.messages.ui.ComposeMessageActivity", started.getComponent().getClassName());
        assertNull(started.getData());
    }

    @Test
    public void editModeShowsTheRowIconsAndTheIconOpensDelete() {
        PhoneProviders.receiveSms("+15550001", "hi");
        open(1);
        Button edit = activity.findViewById(R.id.title_edit_btn);
        edit.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Done", edit.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.title_new_msg_btn).getVisibility());
        ConversationListItem row = rows().get(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.img_edit).getVisibility());
        row.findViewById(R.id.img_edit).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, row.findViewById(R.id.btn_del_detail).getVisibility());
        edit.performClick();
        edit.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Edit", edit.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.title_new_msg_btn).getVisibility());
    }

    @Test
    public void leavingInEditModeAndComingBackOffersNewAgain() {
        PhoneProviders.receiveSms("+15550001", "hi");
        open(1);
        activity.findViewById(R.id.title_edit_btn).performClick();
        controller.pause().resume();
        assertEquals("Edit", ((Button) activity.findViewById(R.id.title_edit_btn)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.title_new_msg_btn).getVisibility());
    }

    @Test
    public void aClosedListIsNoLongerToldOfDrafts() throws Exception {
        PhoneProviders.receiveSms("+15550001", "hi");
        open(1);
        controller.pause().stop().start().resume().pause().stop().destroy();
        Field listeners = MessageEventDispatcher.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        assertEquals(false, ((List<?>) listeners.get(MessageEventDispatcher.getInstance())).contains(activity));
    }

    @Test
    public void swipeThenDeleteRemovesTheThread() {
        PhoneProviders.receiveSms("+15550001", "hi");
        PhoneProviders.receiveSms("+15550002", "bye");
        open(2);
        ConversationListItem row = row("+15550002");
        swipe(row);
        View delete = row.findViewById(R.id.btn_del_detail);
        assertEquals(View.VISIBLE, delete.getVisibility());
        assertTrue(row.findViewById(R.id.layout_left).getRight() <= row.findViewById(R.id.btn_add_to_favorite).getLeft());
        delete.performClick();
        waitFor(() -> rows().size() == 1);
        assertEquals(1, count(null));
        assertEquals("+15550001", text(rows().get(0), R.id.from));
    }

    @Test
    public void swipeThenFavoriteMovesTheThreadToTheFavorites() {
        PhoneProviders.receiveSms("+15550001", "hi");
        PhoneProviders.receiveSms("+15550002", "bye");
        open(2);
        ConversationListItem row = row("+15550001");
        swipe(row);
        row.findViewById(R.id.btn_add_to_favorite).performClick();
        waitFor(() -> rows().size() == 1);
        assertEquals(1, count("is_favorite = 1"));
        assertEquals("+15550002", text(rows().get(0), R.id.from));
    }

    @Test
    public void searchFiltersByTextAndByContact() {
        PhoneProviders.addContact("Ann Lee", "+15550001");
        PhoneProviders.receiveSms("+15550001", "lunch?");
        PhoneProviders.receiveSms("+15550002", "see you at lunch");
        PhoneProviders.receiveSms("+15550003", "ok");
        open(3);
        activity.listView.getChildAt(0).findViewById(R.id.search_layout).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(RalvotoMessage.mIsSearching);
        TextView search = activity.findViewById(R.id.pulldownview).findViewById(R.id.search_edit);
        search.setText("lunch");
        waitFor(() -> rows().size() == 2);
        waitFor(() -> row("Ann Lee") != null);
        search.setText("Ann");
        waitFor(() -> rows().size() == 1 && row("Ann Lee") != null);
    }

    /** A contact's recipient id 5 must not bring in the thread of recipient id 15. */
    @Test
    public void searchByNumberMatchesWholeRecipientIds() {
        for (int i = 1; i <= 15; i++) {
            PhoneProviders.receiveSms(String.format("+1555010%02d", i), "hi");
        }
        open(15);
        String number = ContactEntry.get("5", true).get(0).getNumber();
        activity.findViewById(R.id.pulldownview).findViewById(R.id.search_layout).performClick();
        ((TextView) activity.findViewById(R.id.pulldownview).findViewById(R.id.search_edit)).setText(number);
        waitFor(() -> activity.adapter.getCount() == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, activity.adapter.getCount());
    }
}
