package org.ralvoto.messages.ui;

/**
 * Message id and text for the pending-send dialog, shown from handler cases 15 and 17.
 */
final class PendingEmsSend {
	final ComposeMessageActivity activity;
	String emsId;
	String text;
	
	public PendingEmsSend(ComposeMessageActivity activity, String emsId, String text) {
		this.activity = activity;
		this.emsId = emsId;
		this.text = text;
	}
}
