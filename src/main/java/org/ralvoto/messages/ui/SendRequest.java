package org.ralvoto.messages.ui;

import org.ralvoto.messages.data.ContactEntry;
import org.ralvoto.messages.provider.UserInfo;

/**
 * State of one send. SendInBackgroundRunnable and MessageActionHandler later overwrite token, recipient
 * and messageId.
 */
public final class SendRequest {
	final ComposeMessageActivity activity;
	public boolean alternate;
	public boolean skipDb;
	public String tag;
	public UserInfo thread;
	public String recipient;
	public ContactEntry recipients;
	public String pendingId;
	public String messageId;
	public String token;
	public boolean hasContent;

	public SendRequest(ComposeMessageActivity activity, UserInfo userinfo, String pendingId, ContactEntry recipients, String messageId, String token) {
		this.activity = activity;
		this.skipDb = false;
		this.thread = userinfo;
		this.recipient = pendingId;
		this.recipients = recipients;
		this.pendingId = null;
		this.messageId = messageId;
		this.token = token;
		// hasContent is read once here, so later edits to the working message do not change it.
		this.hasContent = this.activity.mWorkingMessage.hasContent();
	}
}
