package org.ralvoto.messages.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;

import org.ralvoto.messages.provider.MmsSmsUris;
import org.ralvoto.messages.provider.SmsProvider;

/**
 * Delete limit of SMS: each thread keeps its newest deleteLimit messages.
 */
public class AutoDeleteMode extends AutoDeleteManager {
    private final Uri messagesUri;
    private final String limitKey;
    private final int defaultLimit;

    AutoDeleteMode() {
        this(SmsProvider.smsUri, "pref_key_sms_delete_limit", 500);
    }

    AutoDeleteMode(Uri messagesUri, String limitKey, int defaultLimit) {
        this.messagesUri = messagesUri;
        this.limitKey = limitKey;
        this.defaultLimit = defaultLimit;
    }

    @Override
    public void deleteOldMessages(final Context context, int deleteLimit) {
        Cursor cursor = context.getContentResolver().query(MmsSmsUris.conversationsUri,
                new String[] {"_id"}, null, null, null);
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                performDelete(context, cursor.getLong(0), deleteLimit);
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Deletes the messages of the thread older than its deleteLimit-th newest one.
     */
    @Override
    protected void performDelete(final Context context, long threadId, int deleteLimit) {
        ContentResolver resolver = context.getContentResolver();
        String[] args = new String[] {String.valueOf(threadId)};
        Cursor cursor = resolver.query(messagesUri, new String[] {"date"}, "thread_id=?", args,
                "date DESC");
        if (cursor == null) {
            return;
        }
        try {
            if (deleteLimit > 0 && cursor.getCount() > deleteLimit
                    && cursor.moveToPosition(deleteLimit - 1)) {
                resolver.delete(messagesUri, "thread_id=? AND date<?",
                        new String[] {args[0], String.valueOf(cursor.getLong(0))});
            }
        } finally {
            cursor.close();
        }
    }

    @Override
    public int getDeleteLimit(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(limitKey, defaultLimit);
    }

    @Override
    public void save(final Context context, int deleteLimit) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(limitKey, deleteLimit).commit();
    }
}
