package org.ralvoto.messages.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralvoto.messages.model.SortableName;
import org.ralvoto.messages7pro.R;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The shipped res/raw/countrylist read by the parser MyNumberActivity and MessageUtils2 use. */
@RunWith(RobolectricTestRunner.class)
public class DialingCodeParserTest {
    private final Resources res = RuntimeEnvironment.getApplication().getResources();

    @Test
    public void countryListParsesWithTheLocaleCountrySelected() throws Exception {
        Object[] info = DialingCodeParser.parseCountryCodes(res.openRawResource(R.raw.countrylist), "DE");

        assertEquals("49", info[0]);
        List<SortableName> countries = (List<SortableName>) info[1];
        assertTrue(countries.size() > 200);
        SortableName germany = null;
        for (SortableName country : countries) {
            if ("DE".equals(country.getNumber())) {
                germany = country;
            }
        }
        // what DialCodeAdapter shows: " +49", "Germany", " (DE)"
        assertEquals("49", germany.getName());
        assertEquals("Germany", germany.getSortKey());
    }

    @Test
    public void dialingCodeLookups() throws Exception {
        assertEquals("86", DialingCodeParser.findDialingCode(res.openRawResource(R.raw.countrylist), "CN"));
        assertNull(DialingCodeParser.findDialingCode(res.openRawResource(R.raw.countrylist), "XX"));
        assertTrue(DialingCodeParser.hasDialingCode(res.openRawResource(R.raw.countrylist), "44"));
        assertFalse(DialingCodeParser.hasDialingCode(res.openRawResource(R.raw.countrylist), "999"));
    }
}
