package org.ralvoto.messages.util;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashSet;

import org.ralvoto.messages.provider.MmsSmsUris;

/**
 * Keeps the ids of the threads that hold a draft and tells every DraftListener when one of them
 * changes. init() fills the cache once on a worker thread from the draft URI.
 */
public final class MessageEventDispatcher {
    private static MessageEventDispatcher instance;

    private final Context context;
    private final HashSet<Long> draftThreads = new HashSet<Long>();
    private final ArrayList<DraftListener> listeners = new ArrayList<DraftListener>();
    private boolean savingDraft;

    private MessageEventDispatcher(Context context) {
        this.context = context;
        new Thread(new DraftActionRunnable(this)).start();
    }

    public static void init(Context context) {
        instance = new MessageEventDispatcher(context.getApplicationContext());
    }

    public static MessageEventDispatcher getInstance() {
        return instance;
    }

    /**
     * Replaces the cached ids with the thread ids of the draft URI; listeners hear of every thread
     * that gained or lost its draft.
     */
    void rebuildCache() {
        HashSet<Long> found = new HashSet<Long>();
        Cursor cursor = context.getContentResolver().query(MmsSmsUris.draftUri,
                new String[] {"thread_id"}, null, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    found.add(cursor.getLong(0));
                }
            } finally {
                cursor.close();
            }
        }

        HashSet<Long> old;
        synchronized (this) {
            old = new HashSet<Long>(draftThreads);
            draftThreads.clear();
            draftThreads.addAll(found);
        }
        for (Long threadId : old) {
            if (!found.contains(threadId)) {
                notifyListeners(threadId, false);
            }
        }
        for (Long threadId : found) {
            if (!old.contains(threadId)) {
                notifyListeners(threadId, true);
            }
        }
    }

    public synchronized boolean isSavingDraft() {
        return savingDraft;
    }

    /**
     * Listeners are told only when the state of the thread really changes.
     */
    public void setDraftState(long threadId, boolean hasDraft) {
        boolean changed;
        synchronized (this) {
            changed = hasDraft ? draftThreads.add(threadId) : draftThreads.remove(threadId);
        }
        if (changed) {
            notifyListeners(threadId, hasDraft);
        }
    }

    /**
     * Forgets every draft, as after all threads were deleted; each thread that had one is
     * reported without it.
     */
    public void clear() {
        HashSet<Long> old;
        synchronized (this) {
            old = new HashSet<Long>(draftThreads);
            draftThreads.clear();
        }
        for (Long threadId : old) {
            notifyListeners(threadId, false);
        }
    }

    public void addOnDraftChangedListener(DraftListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeOnDraftChangedListener(DraftListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    private void notifyListeners(long threadId, boolean hasDraft) {
        ArrayList<DraftListener> copy;
        synchronized (listeners) {
            copy = new ArrayList<DraftListener>(listeners);
        }
        for (DraftListener listener : copy) {
            listener.onDraftChanged(threadId, hasDraft);
        }
    }
}
