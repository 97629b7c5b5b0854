package org.ralvoto.messages.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A recipient's number made international as ComposeMessageActivity does before an e-message. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rUS")
public class MessageUtils2Test {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void numberBecomesInternationalWithTheDialingCode() {
        // no stored code: the locale's country (US) from res/raw/countrylist, then stored
        assertEquals("+12025550123", MessageUtils2.normalizeNumber(context, "2025550123"));
        assertEquals("1", PreferenceStore.getString2(context, "dialing_Code_key", ""));
        assertEquals("+493012345", MessageUtils2.normalizeNumber(context, "011493012345"));

        PreferenceStore.putString2(context, "dialing_Code_key", "49");
        assertEquals("+493012345", MessageUtils2.normalizeNumber(context, "3012345"));
        assertEquals("+3312345678", MessageUtils2.normalizeNumber(context, "003312345678"));
        assertEquals("+3312345678", MessageUtils2.normalizeNumber(context, "+3312345678"));
        assertEquals("", MessageUtils2.normalizeNumber(context, ""));
    }
}
