package org.ralvoto.messages.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import mobi.ralvoto.emoji.EmojiThemeManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralvoto.host.PhoneProviders;
import org.ralvoto.messages.adapter.FavoriteListAdapter;
import org.ralvoto.messages.data.CacheHelper;
import org.ralvoto.messages.data.ContactEntry;
import org.ralvoto.messages.data.ConversationData;
import org.ralvoto.messages.provider.MmsSmsSyncService;
import org.ralvoto.messages.provider.MmsSmsUris;
import org.ralvoto.messages.ui.ComposeMessageActivity;
import org.ralvoto.messages7pro.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FavoritesActivityTest {
    private static final String PAGE_ACTION = "ralvoto_message7_update_tabhost_page";
    private Application app;

    @Before
    public void setUp() {
        PhoneProviders.install();
        app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(MmsSmsSyncService.class).create().startCommand(0, 1);
        // as MmsApp.onCreate does
        CacheHelper.init(app);
        ConversationData.init(app);
        EmojiThemeManager.init(app);
        waitFor(ConversationData::isInitialized);
        // the row flags are static: start each test as a new process would
        FavoritesActivity.sIsEdit = false;
        FavoritesActivity.hasDelButShow = false;
        FavoriteListAdapter.iconMode = false;
        FavoriteListAdapter.delButtonStates.clear();
    }

    private static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
        }
    }

    /** A thread of one SMS put in the favourites: received (unread) or sent (read). */
    private long favourite(String number, String body, boolean unread) {
        if (unread) {
            PhoneProviders.receiveSms(number, body);
        } else {
            PhoneProviders.sentSms(number, body);
        }
        shadowOf(Looper.getMainLooper()).idle();
        long threadId = ConversationData.get(app, ContactEntry.getByNumbers(number, true)).getThreadId();
        ConversationData.setFavoriteFlag(app, threadId, 1);
        return threadId;
    }

    private FavoritesActivity start(int rows) {
        FavoritesActivity activity = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
        waitFor(() -> activity.favoriteListView.getChildCount() == rows
                && activity.favoriteAdapter.getCount() == rows);
        return activity;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static Set<String> rows(FavoritesActivity activity) {
        Set<String> rows = new HashSet<>();
        for (int i = 0; i < activity.favoriteListView.getChildCount(); i++) {
            View row = activity.favoriteListView.getChildAt(i);
            rows.add(text(row, R.id.from) + ": " + text(row, R.id.msg_content));
        }
        return rows;
    }

    private int favouritesInStore() {
        Cursor cursor = app.getContentResolver().query(MmsSmsUris.conversationsUri, null, "is_favorite = 1",
                null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    private Intent lastBroadcast(String action) {
        Intent last = null;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                last = intent;
            }
        }
        return last;
    }

    private static void touch(View row, int action, float x) {
        long now = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 20, 0));
    }

    @Test
    public void listsFavouritesWithNamesSnippetsAndTheUnreadCount() {
        favourite("+15550001", "hi", true);
        favourite("+15550002", "seen", false);
        PhoneProviders.receiveSms("+15550003", "not a favourite");
        FavoritesActivity activity = start(2);

        // a contact saved while the tab shows renames its row
        PhoneProviders.addContact("Ann Lee", "+15550001");
        waitFor(() -> rows(activity).equals(Set.of("Ann Lee: hi", "+15550002: seen")));
        assertEquals("Favorites (1)", activity.titleTextView.getText().toString());
        assertEquals(1, lastBroadcast("org.ralvoto.messages7.FAVORITES_ACTION").getIntExtra("message_count", -1));
    }

    @Test
    public void aTabOfReadFavouritesStaysUntilItIsEmpty() {
        long threadId = favourite("+15550004", "read", false);
        FavoritesActivity activity = start(1);
        assertEquals("Favorites", activity.titleTextView.getText().toString());
        assertEquals(0, lastBroadcast("org.ralvoto.messages7.FAVORITES_ACTION").getIntExtra("message_count", -1));
        assertEquals(null, lastBroadcast(PAGE_ACTION));

        ConversationData.setFavoriteFlag(app, threadId, 0);
        waitFor(() -> activity.favoriteAdapter.getCount() == 0);
        assertEquals(1, lastBroadcast(PAGE_ACTION).getIntExtra("page", -1));
    }

    @Test
    public void aTapOpensTheThread() {
        long threadId = favourite("+15550005", "open me", true);
        FavoritesActivity activity = start(1);
        View row = activity.favoriteListView.getChildAt(0);

        touch(row, MotionEvent.ACTION_DOWN, 100);
        touch(row, MotionEvent.ACTION_UP, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ComposeMessageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(ConversationData.getUri(threadId), intent.getData());
        assertEquals("Favorites", intent.getStringExtra("back_title"));
    }

    @Test
    public void swipeAndRemoveTakesTheThreadOutOfTheFavourites() {
        favourite("+15550006", "first", true);
        favourite("+15550007", "second", true);
        FavoritesActivity activity = start(2);
        View row = activity.favoriteListView.getChildAt(0);
        String removed = text(row, R.id.msg_content);

        touch(row, MotionEvent.ACTION_DOWN, 200);
        touch(row, MotionEvent.ACTION_MOVE, 170);
        touch(row, MotionEvent.ACTION_MOVE, 100);
        touch(row, MotionEvent.ACTION_UP, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View remove = row.findViewById(R.id.btn_rm_from_favorite);
        assertEquals(View.VISIBLE, remove.getVisibility());
        remove.performClick();

        waitFor(() -> activity.favoriteListView.getChildCount() == 1);
        assertEquals(1, favouritesInStore());
        assertFalse(rows(activity).iterator().next().endsWith(removed));
    }

    @Test
    public void editModeRemovesARow() {
        favourite("+15550008", "edit me", false);
        FavoritesActivity activity = start(1);
        activity.findViewById(R.id.title_edit_btn).performClick();
        assertEquals("Done", text(activity.getWindow().getDecorView(), R.id.title_edit_btn));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View row = activity.favoriteListView.getChildAt(0);

        row.findViewById(R.id.img_edit).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        row.findViewById(R.id.btn_rm_from_favorite).performClick();

        waitFor(() -> activity.favoriteAdapter.getCount() == 0);
        assertEquals(0, favouritesInStore());
    }
}
