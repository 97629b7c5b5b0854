package org.ralvoto.messages.ui;

/**
 * Message id and body for the pending-send dialog, shown from handler cases 15 and 17.
 */
final class PendingSms {
	final ComposeMessageActivity activity;
	String emessageId;
	String body;
	
	public PendingSms(ComposeMessageActivity activity, String emessageId, String body) {
		this.activity = activity;
		this.emessageId = emessageId;
		this.body = body;
	}
}
