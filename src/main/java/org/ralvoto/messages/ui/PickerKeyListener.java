/*
 * Digit key listener for a NumberPicker that accepts only NumberPicker.acceptedChars. It rejects
 * any edit whose resulting value, as read by NumberPicker.parseValue, exceeds maxValue.
 */
package org.ralvoto.messages.ui;

import android.text.Spanned;
import android.text.method.NumberKeyListener;

final class PickerKeyListener extends NumberKeyListener {
	final NumberPicker picker;

	private PickerKeyListener(NumberPicker picker1) {
		super();
		picker = picker1;
	}

	PickerKeyListener(NumberPicker picker1, byte byte0) {
		this(picker1);
	}

	public final CharSequence filter(CharSequence charsequence, int i, int j,
			Spanned spanned, int k, int l) {
		CharSequence charsequence1 = super.filter(charsequence, i, j, spanned, k, l);
		// A null from the superclass means the inserted text passes unchanged, so it is used as is
		// to build the text that would result.
		if (charsequence1 == null)
			charsequence1 = charsequence.subSequence(i, j);
		String s = "" + spanned.subSequence(0, k) + charsequence1
				+ spanned.subSequence(l, spanned.length());
		// An edit that empties the field is allowed without parsing; any other edit giving a value
		// above maxValue is dropped by returning the empty string.
		if ("".equals(s))
			return s;
		if (NumberPicker.parseValue(picker, s) > picker.maxValue)
			return "";
		else
			return charsequence1;
	}

	protected final char[] getAcceptedChars() {
		return NumberPicker.acceptedChars;
	}

	public final int getInputType() {
		return 2;
	}
}
