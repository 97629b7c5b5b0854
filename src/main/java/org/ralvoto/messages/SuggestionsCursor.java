package org.ralvoto.messages;

import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.MatrixCursor;

import java.util.HashSet;
import java.util.Set;

/**
 * The rows of mms-sms/searchSuggest as search suggestions: one row per distinct word that the
 * pattern matched, e.g. "hello" for "hel" in "hello there", which is also the query it searches.
 */
final class SuggestionsCursor extends CursorWrapper {
    private static final String[] COLUMNS = {
        "_id", SearchManager.SUGGEST_COLUMN_TEXT_1, SearchManager.SUGGEST_COLUMN_INTENT_ACTION,
        SearchManager.SUGGEST_COLUMN_QUERY
    };
    final SuggestionsProvider provider;

    SuggestionsCursor(SuggestionsProvider provider, Cursor cursor) {
        super(toSuggestions(cursor));
        this.provider = provider;
    }

    private static Cursor toSuggestions(Cursor cursor) {
        MatrixCursor rows = new MatrixCursor(COLUMNS);
        if (cursor == null) {
            return rows;
        }
        Set<String> words = new HashSet<String>();
        int textColumn = cursor.getColumnIndex("index_text");
        int offsetsColumn = cursor.getColumnIndex("offsets");
        while (cursor.moveToNext()) {
            String text = cursor.getString(textColumn);
            // Groups of four numbers: column, term, offset and length of each match.
            String[] offsets = cursor.getString(offsetsColumn).split(" ");
            for (int i = 0; i + 3 < offsets.length; i += 4) {
                int byteStart = Integer.parseInt(offsets[i + 2]);
                int start = Math.min(charIndex(text, byteStart), text.length());
                int end = Math.min(charIndex(text, byteStart + Integer.parseInt(offsets[i + 3])), text.length());
                while (start > 0 && !Character.isWhitespace(text.charAt(start - 1))) {
                    start--;
                }
                while (end < text.length() && !Character.isWhitespace(text.charAt(end))) {
                    end++;
                }
                String word = text.substring(start, end);
                if (words.add(word.toLowerCase())) {
                    rows.addRow(new Object[] {rows.getCount(), word, Intent.ACTION_SEARCH, word});
                }
            }
        }
        cursor.close();
        return rows;
    }

    /** Returns the char index in text of the given UTF-8 byte offset. */
    private static int charIndex(String text, int byteOffset) {
        int bytes = 0;
        int i = 0;
        while (i < text.length() && bytes < byteOffset) {
            int cp = text.codePointAt(i);
            bytes += cp < 0x80 ? 1 : cp < 0x800 ? 2 : cp < 0x10000 ? 3 : 4;
            i += Character.charCount(cp);
        }
        return i;
    }
}
