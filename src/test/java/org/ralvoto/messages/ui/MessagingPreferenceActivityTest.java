package org.ralvoto.messages.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.database.Cursor;
import android.preference.Preference;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralvoto.host.PhoneProviders;
import org.ralvoto.messages.SuggestionsProvider;
import org.ralvoto.messages.cleaner.MessageCleaner;
import org.ralvoto.messages.provider.MessageStore;
import org.ralvoto.messages.provider.SmsProvider;
import org.ralvoto.messages.util.AutoDeleteManager;
import org.ralvoto.messages7pro.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

/** The messaging preferences: delete limits through the number picker and the delete run, clearing the search history. */
@RunWith(RobolectricTestRunner.class)
public class MessagingPreferenceActivityTest {

    @Test
    public void smsDeleteLimitIsPickedSavedAndSummarised() {
        MessagingPreferenceActivity activity = Robolectric.buildActivity(MessagingPreferenceActivity.class).setup().get();
        Preference limit = activity.findPreference(MessagingPreferenceActivity.SMS_DELETE_LIMIT);
        int before = AutoDeleteManager.getAutoDeleteMode().getDeleteLimit(activity);
        activity.onPreferenceTreeClick(activity.getPreferenceScreen(), limit);
        NumberPickerDialog dialog = (NumberPickerDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.increment).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(before + 1, AutoDeleteManager.getAutoDeleteMode().getDeleteLimit(activity));
        assertEquals(activity.getString(R.string.em_pref_summary_delete_limit, before + 1), limit.getSummary());
    }

    /** A tap on the preference's row of the screen's list. */
    private static void tap(MessagingPreferenceActivity activity, String key) {
        ListView list = activity.getListView();
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) == activity.findPreference(key)) {
                list.performItemClick(list.getChildAt(i), i, i);
            }
        }
    }

    @Test
    public void theSmsLimitSetHereTrimsTheNextDeleteRun() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 1; i <= 12; i++) {
            PhoneProviders.receiveSms("+15557654321", "note " + i);
            Thread.sleep(2);
        }
        MessageStore.getInstance(app).sync();
        MessagingPreferenceActivity activity = Robolectric.buildActivity(MessagingPreferenceActivity.class).setup().get();
        tap(activity, "pref_key_auto_delete");
        tap(activity, MessagingPreferenceActivity.SMS_DELETE_LIMIT);
        NumberPickerDialog dialog = (NumberPickerDialog) ShadowDialog.getLatestDialog();
        EditText input = (EditText) dialog.findViewById(R.id.numberpicker_input);
        input.requestFocus();
        input.setText("10");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(activity.getMainLooper()).idle();

        MessageCleaner.setup(app);   // the run of the app's next start
        List<String> kept = new ArrayList<>();
        for (int wait = 0; wait < 100 && kept.size() != 10; wait++) {
            Thread.sleep(20);
            kept.clear();
            Cursor c = app.getContentResolver().query(SmsProvider.smsUri, new String[] {"body"}, null, null, "date");
            while (c.moveToNext()) {
                kept.add(c.getString(0));
            }
            c.close();
        }
        assertEquals("note 3", kept.get(0));
        assertEquals(10, kept.size());
    }

    @Test
    public void clearSearchHistoryAsksFirst() {
        MessagingPreferenceActivity activity = Robolectric.buildActivity(MessagingPreferenceActivity.class).setup().get();
        activity.onPreferenceTreeClick(activity.getPreferenceScreen(),
                activity.findPreference(MessagingPreferenceActivity.MMS_CLEAR_HISTORY));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.em_confirm_clear_search_text), shadowOf(dialog).getMessage().toString());
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // MmsApp's recent suggestions clear their history in the app's suggestions provider
        ShadowContentResolver.DeleteStatement clear = shadowOf(activity.getContentResolver()).getDeleteStatements().get(0);
        assertEquals("content://org.ralvoto.messages.SuggestionsProvider/suggestions", clear.getUri().toString());
        assertTrue(clear.getContentProvider() instanceof SuggestionsProvider);
    }
}
