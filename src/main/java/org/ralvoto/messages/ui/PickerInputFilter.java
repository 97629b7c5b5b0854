/*
 * Input filter for a NumberPicker's text field. Without displayed values it defers to the picker's
 * numeric filter. Otherwise it only accepts edits that keep the text a case-insensitive prefix of
 * some displayed value.
 */
package org.ralvoto.messages.ui;

import android.text.InputFilter;
import android.text.Spanned;

final class PickerInputFilter implements InputFilter {
	final NumberPicker picker;

    private PickerInputFilter(NumberPicker picker1)
    {
        super();
        picker = picker1;
    }
    PickerInputFilter(NumberPicker picker1, byte byte0)
    {
        this(picker1);
    }

	public final CharSequence filter(CharSequence charsequence, int i, int j,
			Spanned spanned, int k, int l) {
		CharSequence charsequence1;
		if (picker.displayedValues == null) {
			charsequence1 = picker.numberInputFilter.filter(charsequence, i, j, spanned, k, l);
		} else {
			charsequence1 = String.valueOf(charsequence.subSequence(i, j));
			// Builds the text as it would read after the edit and lowercases it. For displayed
			// values Jan and Feb, typing f is kept, while x is dropped by returning the empty
			// string.
			String s = String.valueOf("" + spanned.subSequence(0, k)
					+ charsequence1 + spanned.subSequence(l, spanned.length()))
					.toLowerCase();
			String as[] = picker.displayedValues;
			int i1 = as.length;
			for (int j1 = 0; j1 < i1; j1++) {
				String s1 = as[j1];
				if (s1.toLowerCase().startsWith(s))
					return charsequence1;
			}
			return "";
		}
		return charsequence1;
	}
}
