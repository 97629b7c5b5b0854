/*
 * Formats an int zero-padded to at least two digits, reusing one buffer, Formatter and argument
 * array: 5 gives "05" and 12 gives "12".
 */
package org.ralvoto.messages.ui;

import java.util.Formatter;

final class TwoDigitFormatter implements NumberFormatter {
	final StringBuilder buffer = new StringBuilder();
	final Formatter formatter;
	final Object formatArgs[] = new Object[1];

	TwoDigitFormatter() {
		formatter = new Formatter(buffer);
	}

	public final String format(int i) {
		formatArgs[0] = Integer.valueOf(i);
		// Clearing first keeps earlier output out of the result, since the Formatter appends to
		// this buffer.
		buffer.delete(0, buffer.length());
		formatter.format("%02d", formatArgs);
		return formatter.toString();
	}
}
