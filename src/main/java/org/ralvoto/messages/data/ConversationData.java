package org.ralvoto.messages.data;

import android.content.AsyncQueryHandler;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.ralvoto.messages.provider.MmsSmsUris;
import org.ralvoto.messages.provider.ThreadIdHelper;
import org.ralvoto.messages.transaction.MessagingNotification;

/**
 * 会话: 本地 threads 表的一行和它的收件人, 按 thread id 缓存
 */
public final class ConversationData {
    /**
     * The columns of the list queries; recipient_ids is at index 3, where the list handler reads it.
     */
    private static final String[] PROJECTION = {
        "_id", "date", "message_count", "recipient_ids", "snippet", "read", "is_favorite"
    };
    private static final int DELETE_CONVERSATION_TOKEN = 1801;
    private static final int DELETE_OBSOLETE_THREADS_TOKEN = 1803;

    private static final Map<Long, ConversationData> sCache = new HashMap<Long, ConversationData>();
    private static boolean sLoaded;
    /**
     * E-message ids whose display report was already sent.
     */
    public static final Set<String> knownEids = new HashSet<String>();

    private final Context mContext;
    private long mThreadId;
    private ContactEntry mRecipients = new ContactEntry();
    private long mDate;
    private int mMessageCount;
    private String mSnippet;
    private boolean mHasUnreadMessages;
    private boolean mIsFavorite;
    private boolean mMarkAsReadBlocked;
    private boolean mMarkAsReadWaiting;

    private ConversationData(Context context) {
        mContext = context;
    }

    /**
     * An empty cache, filled again on the loader thread.
     */
    public static void init(Context context) {
        synchronized (sCache) {
            sCache.clear();
            sLoaded = false;
        }
        cacheAll(context);
    }

    public static boolean isInitialized() {
        return sLoaded;
    }

    /**
     * Brings the cache in step with the threads table on the loader thread: rows are read again,
     * deleted threads leave.
     */
    public static void cacheAll(final Context context) {
        CacheHelper.sLoader.execute(new Runnable() {
            public void run() {
                Cursor cursor = context.getContentResolver().query(MmsSmsUris.conversationsUri, PROJECTION, null,
                        null, null);
                if (cursor == null) {
                    return;
                }
                Set<Long> threadIds = new HashSet<Long>();
                try {
                    while (cursor.moveToNext()) {
                        threadIds.add(fromCursor(context, cursor).getThreadId());
                    }
                } finally {
                    cursor.close();
                }
                synchronized (sCache) {
                    sCache.keySet().retainAll(threadIds);
                    sLoaded = true;
                }
            }
        });
    }

    /**
     * The cached conversation of the cursor's row, read again from it.
     */
    public static ConversationData fromCursor(Context context, Cursor cursor) {
        ConversationData conversation;
        synchronized (sCache) {
            conversation = sCache.get(cursor.getLong(0));
            if (conversation == null) {
                conversation = new ConversationData(context);
                sCache.put(cursor.getLong(0), conversation);
            }
        }
        conversation.fillFromCursor(cursor);
        return conversation;
    }

    private synchronized void fillFromCursor(Cursor cursor) {
        mThreadId = cursor.getLong(0);
        mDate = cursor.getLong(1);
        mMessageCount = cursor.getInt(2);
        mRecipients = ContactEntry.get(cursor.getString(3), false);
        mSnippet = cursor.getString(4);
        mHasUnreadMessages = cursor.getInt(5) == 0;
        mIsFavorite = cursor.getInt(6) == 1;
    }

    /**
     * The conversation of threadId; one without recipients when the thread is not there.
     */
    public static ConversationData get(Context context, long threadId) {
        synchronized (sCache) {
            if (sCache.containsKey(threadId)) {
                return sCache.get(threadId);
            }
        }
        Cursor cursor = context.getContentResolver().query(MmsSmsUris.conversationsUri, PROJECTION, "_id = ?",
                new String[] {String.valueOf(threadId)}, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                return fromCursor(context, cursor);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        ConversationData conversation = new ConversationData(context);
        conversation.mThreadId = threadId;
        return conversation;
    }

    /**
     * A thread URI (.../conversations/#) or a recipients URI such as smsto:123,456.
     */
    public static ConversationData get(Context context, Uri uri) {
        if (uri == null) {
            return createNew(context);
        }
        if (uri.getPathSegments().size() >= 2) {
            return get(context, Long.parseLong(uri.getPathSegments().get(1)));
        }
        return get(context, ContactEntry.getByNumbers(recipientsOf(uri), true));
    }

    /**
     * The conversation with these recipients; its thread is made when there is none.
     */
    public static ConversationData get(Context context, ContactEntry recipients) {
        if (recipients.size() < 1) {
            return createNew(context);
        }
        synchronized (sCache) {
            for (ConversationData conversation : sCache.values()) {
                if (conversation.getRecipients().equals(recipients)) {
                    return conversation;
                }
            }
        }
        return get(context, ThreadIdHelper.getThreadId(context, numbersOf(recipients)));
    }

    public static ConversationData createNew(Context context) {
        return new ConversationData(context);
    }

    public static Uri getUri(long threadId) {
        return ContentUris.withAppendedId(MmsSmsUris.conversationsUri, threadId);
    }

    private static String recipientsOf(Uri uri) {
        String base = uri.getSchemeSpecificPart();
        int pos = base.indexOf('?');
        return pos == -1 ? base : base.substring(0, pos);
    }

    private static Set<String> numbersOf(ContactEntry recipients) {
        Set<String> numbers = new HashSet<String>();
        for (CacheHelper contact : recipients) {
            numbers.add(contact.getNumber());
        }
        return numbers;
    }

    /**
     * Lists the threads matching selection, newest first, with token.
     */
    public static void startQuery(AsyncQueryHandler handler, int token, String selection) {
        handler.cancelOperation(token);
        handler.startQuery(token, null, MmsSmsUris.conversationsUri, PROJECTION, selection, null, null);
    }

    /**
     * Deletes one thread (its locked messages too when deleteAll); the cookie is the thread id.
     */
    public static void startDelete(AsyncQueryHandler handler, boolean deleteAll, long threadId) {
        handler.startDelete(DELETE_CONVERSATION_TOKEN, threadId, getUri(threadId), deleteAll ? null : "locked=0",
                null);
    }

    public static void startDeleteAll(AsyncQueryHandler handler, boolean deleteAll) {
        handler.startDelete(DELETE_CONVERSATION_TOKEN, null, MmsSmsUris.conversationsUri,
                deleteAll ? null : "locked=0", null);
    }

    /**
     * Drops the threads that no message refers to any more.
     */
    public static void deleteObsoleteThreads(AsyncQueryHandler handler) {
        handler.startDelete(DELETE_OBSOLETE_THREADS_TOKEN, null,
                Uri.withAppendedPath(MmsSmsUris.conversationsUri, "obsolete"), null, null);
    }

    /**
     * is_favorite of the thread: 1 puts it in the favorites, 0 takes it out.
     */
    public static void setFavoriteFlag(Context context, long threadId, int flag) {
        ContentValues values = new ContentValues(1);
        values.put("is_favorite", flag);
        context.getContentResolver().update(MmsSmsUris.conversationsUri, values, "_id = ?",
                new String[] {String.valueOf(threadId)});
        synchronized (sCache) {
            if (sCache.containsKey(threadId)) {
                sCache.get(threadId).mIsFavorite = flag == 1;
            }
        }
    }

    public synchronized long getThreadId() {
        return mThreadId;
    }

    /**
     * The thread of the recipients, made when this conversation has none yet.
     */
    public synchronized long ensureThreadId() {
        if (mThreadId <= 0) {
            mThreadId = ThreadIdHelper.getThreadId(mContext, numbersOf(mRecipients));
        }
        return mThreadId;
    }

    public void clearThreadId() {
        synchronized (sCache) {
            synchronized (this) {
                sCache.remove(mThreadId);
                mThreadId = 0;
            }
        }
    }

    public synchronized Uri getUri() {
        return mThreadId <= 0 ? null : getUri(mThreadId);
    }

    public synchronized ContactEntry getRecipients() {
        return mRecipients;
    }

    /**
     * Whether uri names the same single recipient (or none) as this conversation.
     */
    public synchronized boolean sameRecipient(Uri uri) {
        if (mRecipients.size() > 1) {
            return false;
        }
        if (uri == null) {
            return mRecipients.size() == 0;
        }
        if (uri.getPathSegments().size() >= 2) {
            return mRecipients.equals(get(mContext, uri).getRecipients());
        }
        return mRecipients.equals(ContactEntry.getByNumbers(recipientsOf(uri), false));
    }

    public synchronized int getMessageCount() {
        return mMessageCount;
    }

    public synchronized String getSnippet() {
        return mSnippet;
    }

    public synchronized long getDate() {
        return mDate;
    }

    public synchronized boolean isUnread() {
        return mHasUnreadMessages;
    }

    public synchronized boolean isFavorite() {
        return mIsFavorite;
    }

    /**
     * While blocked, markAsRead waits and runs when the block is lifted.
     */
    public synchronized void blockMarkAsRead(boolean block) {
        mMarkAsReadBlocked = block;
        if (!block && mMarkAsReadWaiting) {
            mMarkAsReadWaiting = false;
            markAsRead();
        }
    }

    /**
     * Marks the thread's messages read and seen on the loader thread, and refreshes the
     * notifications without them.
     */
    public synchronized void markAsRead() {
        if (mMarkAsReadBlocked) {
            mMarkAsReadWaiting = true;
            return;
        }
        final Uri uri = getUri();
        if (uri == null) {
            return;
        }
        mHasUnreadMessages = false;
        CacheHelper.sLoader.execute(new Runnable() {
            public void run() {
                ContentValues values = new ContentValues(2);
                values.put("read", 1);
                values.put("seen", 1);
                mContext.getContentResolver().update(uri, values, "(read=0 OR seen=0)", null);
                MessagingNotification.updateNotifications(mContext, false, false);
            }
        });
    }
}
