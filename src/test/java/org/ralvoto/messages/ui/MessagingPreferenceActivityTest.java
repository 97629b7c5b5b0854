package org.ralvoto.messages.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.Preference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralvoto.messages.SuggestionsProvider;
import org.ralvoto.messages.util.AutoDeleteManager;
import org.ralvoto.messages7pro.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

/** The messaging preferences: delete limits through the number picker, clearing the search history. */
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
