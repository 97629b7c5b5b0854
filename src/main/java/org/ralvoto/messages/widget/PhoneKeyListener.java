package org.ralvoto.messages.widget;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * Lets a phone row of the card take dial characters only.
 */
final class PhoneKeyListener extends NumberKeyListener {
	final ContactDetailItemView view;

	PhoneKeyListener(ContactDetailItemView contactdetailitemview) {
		view = contactdetailitemview;
	}

	@Override
	protected final char[] getAcceptedChars() {
		return new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '+', '*', '#', '-', ' ', '(', ')', ',', ';' };
	}

	@Override
	public final int getInputType() {
		return InputType.TYPE_CLASS_PHONE;
	}
}
