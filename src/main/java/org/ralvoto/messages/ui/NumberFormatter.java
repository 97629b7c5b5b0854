/*
 * Turns an integer into display text; TwoDigitFormatter pads it to two digits.
 */
package org.ralvoto.messages.ui;

public interface NumberFormatter {

	String format(int i);
}
