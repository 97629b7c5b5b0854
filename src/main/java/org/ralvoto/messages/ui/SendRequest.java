/*
 * Mutable holder for one send, passed between the compose activity, SendInBackgroundRunnable and
 * MessageActionHandler.
 */
package org.ralvoto.messages.ui;

import org.ralvoto.messages.data.ContactEntry;
import org.ralvoto.messages.provider.UserInfo;

/**
 * State of one send. SendInBackgroundRunnable and MessageActionHandler later overwrite token, recipient
 * and messageId.
 */
public final class SendRequest {
	final ComposeMessageActivity activity;
	public boolean isEmail;
	public boolean update;
	public String tag;
	public UserInfo userInfo;
	public String number;
	public ContactEntry recipients;
	public String pendingId;
	public String targetEid;
	public String targetCid;
	public boolean isMms;
	public String targetJid;
	public String targetFullJid;

	/**
	 * The pendingId argument is stored in number, messageId in targetEid and token in targetCid,
	 * and the pendingId field starts null. update starts false.
	 */
	public SendRequest(ComposeMessageActivity activity, UserInfo userinfo, String pendingId, ContactEntry recipients, String messageId, String token) {
		this.activity = activity;
		this.update = false;
		this.userInfo = userinfo;
		this.number = pendingId;
		this.recipients = recipients;
		this.pendingId = null;
		this.targetEid = messageId;
		this.targetCid = token;
		// isMms takes hasContent() once here, so later edits to the working message do not change
		// it.
		this.isMms = this.activity.mWorkingMessage.hasContent();
	}
}
