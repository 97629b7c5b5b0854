package org.ralvoto.apphelper.apphub;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * Owns content://org.ralvoto.apphelper, the address that the hub list observers watch
 * (AppHubDatabase.contentUri): a query gives the apphub rows.
 */
public final class AppHubProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        Cursor cursor = AppHubDatabase.getInstance(getContext()).queryAll();
        cursor.setNotificationUri(getContext().getContentResolver(), AppHubDatabase.contentUri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
