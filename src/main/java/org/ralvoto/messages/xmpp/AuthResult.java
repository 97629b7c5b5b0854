/*
 * Carries the outcome of an auth server call made by XMPPUtils: a ResultType, an optional detail
 * string and a phone number map that may be null.
 */
package org.ralvoto.messages.xmpp;

import java.util.HashMap;

public final class AuthResult {
	ResultType type;
	HashMap phoneNumbers;
	String detail;

	public AuthResult(final ResultType type, final String detail, final HashMap phoneNumbers) {
		this.type = type;
		this.phoneNumbers = phoneNumbers;
		this.detail = detail;
	}

	/**
	 * Leaves detail null.
	 */
	public AuthResult(final ResultType type, final HashMap phoneNumbers) {
		this.type = type;
		this.phoneNumbers = phoneNumbers;
	}

	public final ResultType getType() {
		return type;
	}

	public final HashMap getPhoneNumbers() {
		return phoneNumbers;
	}

	public final String getDetail() {
		return detail;
	}
}
