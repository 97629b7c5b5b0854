package org.ralvoto.messages;

import static org.junit.Assert.assertEquals;

import android.app.SearchManager;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralvoto.host.PhoneProviders;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The search suggestions, as the search box asks the manifest's SuggestionsProvider for them. */
@RunWith(RobolectricTestRunner.class)
public class SuggestionsProviderTest {
    @Before
    public void setUp() {
        PhoneProviders.install();
    }

    @Test
    public void suggestsEachMatchedWordOnce() {
        PhoneProviders.receiveSms("+15550001", "hello there");
        PhoneProviders.sentSms("+15550001", "Help is on its way, Hello");
        PhoneProviders.receiveSms("+15550002", "nothing here");
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
                Uri.parse("content://org.ralvoto.messages.SuggestionsProvider/search_suggest_query"), null, " ",
                new String[] {"hel"}, null);
        List<String> words = new ArrayList<>();
        while (cursor.moveToNext()) {
            words.add(cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));
            assertEquals(words.get(words.size() - 1),
                    cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_QUERY)));
        }
        cursor.close();
        assertEquals(List.of("hello", "Help"), words);
    }
}
