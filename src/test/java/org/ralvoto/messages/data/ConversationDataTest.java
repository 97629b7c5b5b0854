package org.ralvoto.messages.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.AsyncQueryHandler;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralvoto.host.PhoneProviders;
import org.ralvoto.messages.provider.MmsSmsSyncService;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConversationDataTest {
    private Application app;
    private Handler handler;

    /** Keeps what the async queries and deletes hand back, by token. */
    static final class Handler extends AsyncQueryHandler {
        final Map<Integer, Object> done = new HashMap<>();

        Handler(Application app) {
            super(app.getContentResolver());
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            done.put(token, cursor);
        }

        @Override
        protected void onDeleteComplete(int token, Object cookie, int result) {
            done.put(token, cookie);
        }
    }

    @Before
    public void setUp() {
        PhoneProviders.install();
        app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(MmsSmsSyncService.class).create().startCommand(0, 1);
        // as MmsApp.onCreate does
        CacheHelper.init(app);
        ConversationData.init(app);
        handler = new Handler(app);
        waitFor(ConversationData::isInitialized);
    }

    private static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.yield();
        }
    }

    /** The threads that the list's query with token and selection brings back. */
    private List<ConversationData> query(int token, String selection) {
        shadowOf(Looper.getMainLooper()).idle();
        handler.done.remove(token);
        ConversationData.startQuery(handler, token, selection);
        waitFor(() -> handler.done.containsKey(token));
        Cursor cursor = (Cursor) handler.done.get(token);
        List<ConversationData> threads = new ArrayList<>();
        while (cursor.moveToNext()) {
            threads.add(ConversationData.fromCursor(app, cursor));
        }
        cursor.close();
        return threads;
    }

    private static Set<String> names(List<ConversationData> threads) {
        Set<String> names = new HashSet<>();
        for (ConversationData thread : threads) {
            names.add(thread.getRecipients().formatNames(", ") + ": " + thread.getSnippet());
        }
        return names;
    }

    @Test
    public void threadsShowTheContactNameOrTheNumber() {
        PhoneProviders.addContact("Ann Lee", "+1 555 0001");
        PhoneProviders.receiveSms("+15550001", "hi");
        PhoneProviders.receiveSms("+15550002", "yo");
        List<ConversationData> threads = query(1701, "is_favorite=0");
        assertEquals(2, threads.size());
        waitFor(() -> names(threads).equals(Set.of("Ann Lee: hi", "+15550002: yo")));
        assertTrue(threads.get(0).isUnread());
    }

    @Test
    public void favouriteThenDeleteAThread() {
        PhoneProviders.receiveSms("+15550003", "keep?");
        long threadId = query(1701, "is_favorite=0").get(0).getThreadId();

        ConversationData.setFavoriteFlag(app, threadId, 1);
        assertEquals(0, query(1701, "is_favorite=0").size());
        List<ConversationData> favorites = query(17011, "is_favorite = 1");
        assertEquals(1, favorites.size());
        assertTrue(favorites.get(0).isFavorite());

        ConversationData.startDelete(handler, true, threadId);
        waitFor(() -> handler.done.containsKey(1801));
        assertEquals(threadId, handler.done.get(1801));
        assertEquals(0, query(17011, "is_favorite = 1").size());
        Cursor phone = app.getContentResolver().query(Uri.parse("content://sms"), null, null, null, null);
        assertEquals(0, phone.getCount());
        phone.close();
    }

    @Test
    public void aRenamedContactShowsItsNewNameAfterTheChangeNotice() {
        long contactId = PhoneProviders.addContact("Ann", "+15550004");
        PhoneProviders.receiveSms("+15550004", "hello");
        ConversationData thread = ConversationData.get(app, query(1701, null).get(0).getThreadId());
        waitFor(() -> thread.getRecipients().formatNames(", ").equals("Ann"));
        List<CacheHelper> updated = java.util.Collections.synchronizedList(new ArrayList<>());
        CacheHelper.addListener(updated::add);

        ContentValues values = new ContentValues();
        values.put("display_name", "Ann Bell");
        app.getContentResolver().update(
                ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, contactId), values, null, null);
        waitFor(() -> thread.getRecipients().formatNames(", ").equals("Ann Bell"));
        waitFor(() -> updated.contains(thread.getRecipients().get(0)));   // listeners hear it after the reload
    }

    @Test
    public void recipientsInAnotherOrderReachTheSameThread() {
        ConversationData group = ConversationData.get(app, ContactEntry.getByNumbers("+15550005;+15550006", true));
        assertTrue(group.getThreadId() > 0);
        assertSame(group, ConversationData.get(app, Uri.parse("smsto:+15550006,+15550005")));
        assertSame(group, ConversationData.get(app, ConversationData.getUri(group.getThreadId())));
        assertTrue(ConversationData.createNew(app).sameRecipient(null));
        assertFalse(group.sameRecipient(Uri.parse("smsto:+15550005")));
    }

    @Test
    public void markAsReadWaitsWhileBlocked() {
        PhoneProviders.receiveSms("+15550007", "unread");
        ConversationData thread = query(1701, null).get(0);
        thread.blockMarkAsRead(true);
        thread.markAsRead();
        assertEquals(1, query(1702, "read=0").size());
        thread.blockMarkAsRead(false);
        waitFor(() -> query(1702, "read=0").isEmpty());
        assertFalse(query(1701, null).get(0).isUnread());
    }
}
