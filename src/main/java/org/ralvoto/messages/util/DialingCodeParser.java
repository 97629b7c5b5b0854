/*
 * Scans an XML stream of Country elements, each with Code, DialingCode and Country_name children,
 * using a pull parser that reads UTF-8. findDialingCode and hasDialingCode stop at the first match
 * and return a single string or flag. parseCountryCodes reads the whole stream into a list of
 * SortableName entries and also picks out the dialing code for one country code. The last two lock
 * on the class while parsing.
 */
package org.ralvoto.messages.util;

import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.ralvoto.messages.model.SortableName;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads countries and their dialing codes from an XML stream.
 */
public class DialingCodeParser {

    /**
     * Returns the dialing code of the country with the given code, or null if none is found.
     */
    public static String findDialingCode(InputStream input, String mcc)
            throws IOException, XmlPullParserException {

        // Stays null and is returned if no matching country is found before the end of the
        // document.
        String iso = null;

        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(input, "UTF-8");

        Boolean matched = false;
        int eventType = parser.getEventType();

        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:

                    // Once a Code's text equals mcc, matched stays true, so the next DialingCode
                    // tag is returned. For example, with mcc "A", the input
                    // <Code>A</Code><DialingCode>B</DialingCode> gives "B". mcc must not be null.
                    if (Items.CODE.equals(parser.getName())) {
                        if (mcc.equals(parser.nextText())) {
                            matched = true;
                            // This break leaves the switch, so the DialingCode check below is
                            // skipped for the Code tag itself.
                            break;
                        }
                    }

                    if (matched && Items.DIALINGCODE.equals(parser.getName())) {
                        iso = parser.nextText();
                        return iso;
                    }
                    break;
            }

            // nextText leaves the parser on the element's end tag, and next() moves past it.
            eventType = parser.next();

        }
        return iso;
    }

    /**
     * Returns whether the stream contains the given dialing code.
     */
    public static Boolean hasDialingCode(InputStream input, String code)
            throws IOException, XmlPullParserException {

        // Locking on the class object makes concurrent callers of this method and
        // parseCountryCodes parse one at a time.
        synchronized (DialingCodeParser.class) {
            Boolean matched = false;
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(input, "UTF-8");

            int eventType = parser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:

                        // Only DialingCode texts are compared. The first one equal to code returns
                        // true at once; otherwise the method returns false at the end of the
                        // document.
                        if (Items.DIALINGCODE.equals(parser.getName())) {
                            if (code.equals(parser.nextText())) {
                                matched = true;

                                return matched;
                            }
                            break;
                        }
                        break;


                }


                eventType = parser.next();

            }

            return matched;

        }
    }

    /**
     * Returns a two-element array. Index 0 holds the dialing code of the country whose Code equals
     * code, or null if there is none. Index 1 holds the List of SortableName entries for each
     * country that has a non-empty dialing code. code must not be null.
     */
    public static Object[] parseCountryCodes(InputStream input, String code)
            throws IOException, XmlPullParserException {

        synchronized (DialingCodeParser.class) {
            Object[] data = new Object[2];

            List<SortableName> mDialingCodeDatas = new ArrayList<SortableName>();

            Boolean matched = false;

            SortableName contactData = null;

            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(input, "UTF-8");

            int eventType = parser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:

                        // A new entry is started at each Country start tag. Code, DialingCode and
                        // Country_name tags must sit inside a Country; before the first one,
                        // contactData is null and the setters below throw NullPointerException.
                        if (Items.COUNTRY.equals(parser.getName())) {
                            contactData = new SortableName();
                        }

                        if (Items.CODE.equals(parser.getName())) {
                            String countryCode = parser.nextText();
                            contactData.setNumber(countryCode);
                            // matched is reset at every Code, so it applies only to the
                            // DialingCode tags that follow this Code.
                            if (code.equals(countryCode)) {
                                matched = true;

                            } else {
                                matched = false;

                            }
                        }

                        if (Items.DIALINGCODE.equals(parser.getName())) {
                            String number = parser.nextText();
                            contactData.setName(number);
                            // Every country stores its dialing code as the name. The matching
                            // country also stores it as the label and in data[0], and a later
                            // matching country would overwrite data[0].
                            if (matched) {
                                contactData.setLabel(number);
                                data[0] = number;

                            }
                        }

                        if (Items.COUNTRI_NAME.equals(parser.getName())) {
                            contactData.setSortKey(parser.nextText());
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        // An entry is added at its Country end tag only if it has a dialing code,
                        // so countries with no DialingCode are dropped.
                        if (contactData != null && Items.COUNTRY.equals(parser.getName())
                                && !TextUtils.isEmpty(contactData.getName())) {
                            mDialingCodeDatas.add(contactData);
                        }
                        break;
                }


                eventType = parser.next();

            }

            data[1] = mDialingCodeDatas;
            // Logs the list size at error level under the tag "bb".
            Log.e("bb", "mDialingCodeDatas-->" + mDialingCodeDatas.size());
            return data;
        }
    }


    // xml_code
	/*
     * <Country> <Code>...</Code> <DialingCode>...</DialingCode>
	 * <Country_name>...</Country_name> </Country>
	 */

    private interface Items {
        /**
         * Element names that the parser methods compare exactly, including case, against each
         * start tag.
         */
        public static final String COUNTRY = "Country";
        public static final String CODE = "Code";
        public static final String DIALINGCODE = "DialingCode";
        public static final String COUNTRI_NAME = "Country_name";
    }
}
