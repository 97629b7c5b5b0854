package org.ralvoto.messages.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import mobi.ralvoto.utils.AlarmPrefs;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app settings store (MessageUtils3, the first commit's ConfigUtils). */
@RunWith(RobolectricTestRunner.class)
public class MessageUtils3Test {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void switchesRoundTripThroughTheStore() {
        assertTrue(MessageUtils3.isSendAsSms(context));
        assertTrue(MessageUtils3.isSmsEmoji(context));
        assertFalse(MessageUtils3.isShowSubjectField(context));
        assertEquals(-1L, MessageUtils3.getMeId(context));
        assertEquals("null", MessageUtils3.getChargeSoundUri(context));

        MessageUtils3.setSendAsSms(context, false);
        MessageUtils3.setSmsEmoji(context, false);
        MessageUtils3.setShowSubjectField(context, true);
        MessageUtils3.setMeId(context, 42L);
        MessageUtils3.setChargeSoundUri(context, "content://media/1");
        MessageUtils3.setCurrentThreadId(context, 7);

        assertFalse(MessageUtils3.isSendAsSms(context));
        assertFalse(MessageUtils3.isSmsEmoji(context));
        assertTrue(MessageUtils3.isShowSubjectField(context));
        assertEquals(42L, MessageUtils3.getMeId(context));
        assertEquals("content://media/1", MessageUtils3.getChargeSoundUri(context));
        assertEquals(7L, MessageUtils3.getCurrentThreadId(context));
        // the long values live in their own file
        assertFalse(context.getSharedPreferences("home_settings", 0).contains("current_thread_id"));
    }

    @Test
    public void fullVersionFlagGoesThroughAlarmPrefs() {
        // MmsApp's start sets it
        assertTrue(MessageUtils3.isFullVersion(context));

        MessageUtils3.setFullVersion(context, false);
        assertFalse(MessageUtils3.isFullVersion(context));

        MessageUtils3.setFullVersion(context, true);
        assertTrue(MessageUtils3.isFullVersion(context));
        // stored hashed in AlarmPrefs' file, not under its plain name in the settings
        assertEquals(1, context.getSharedPreferences(AlarmPrefs.prefKey(context, "alarm"), 0).getAll().size());
        assertFalse(context.getSharedPreferences("home_settings", 0).contains("FULL_VERSION_TAG"));
    }

    @Test
    public void systemAccountsAndIds() {
        assertEquals("System", MessageUtils3.resolveDisplayName(context, MessageUtils3.masterAccount));
        assertEquals("Ann", MessageUtils3.resolveDisplayName(context, "Ann"));
        assertTrue(MessageUtils3.isRalvotoId(MessageUtils3.noteAccount));
        assertTrue(MessageUtils3.isRalvotoId("+012345601"));
        assertFalse(MessageUtils3.isRalvotoId("+4930123456"));
        assertFalse(MessageUtils3.isRalvotoId(""));
    }
}
