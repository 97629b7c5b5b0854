/*
 * Serves search suggestions by forwarding the user's pattern to the mms-sms search-suggest URI and
 * wrapping the result in a SuggestionsCursor. All other provider operations do nothing and return
 * 0 or null.
 */
package org.ralvoto.messages;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

public class SuggestionsProvider extends ContentProvider {

    /**
     * Deletes, inserts and updates are not supported; they change nothing.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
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
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        // The first selection argument is the search pattern, so selectionArgs must hold at least
        // one element. Uri.encode escapes it, so characters such as & or spaces cannot change the
        // query string.
        Uri searchuri = Uri.parse(String.format("content://mms-sms/searchSuggest?pattern=%s", Uri.encode(selectionArgs[0])));
        Cursor cursor = getContext().getContentResolver().query(searchuri, null, null, null, null);
        // The underlying cursor, which may be null, is passed to SuggestionsCursor along with this
        // provider.
        return new SuggestionsCursor(this, cursor);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        return 0;
    }

}
