/*
 * Receives XMPP message broadcasts for one ComposeMessageActivity and reacts by event type. The
 * intent carries a type, a database row id and a message id. For the handled types it updates the
 * activity's set of pending message ids, the stored message status or row, and schedules numbered
 * messages on the activity's handler. Types other than 4, 12, 13, 20 and 21, including the default
 * 0 for a missing extra, are ignored.
 */
package org.ralvoto.messages.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import org.ralvoto.messages.provider.MessageStore2;
import org.ralvoto.messages.util.MessageUtils3;

public class XMPPReceiver extends BroadcastReceiver {
	final ComposeMessageActivity  activity;

	@Override
	public void onReceive(Context context, Intent intent) {
		int type = intent.getIntExtra("xmpp_type", 0);
		// -1 marks a missing row id. The file-send case stops early on any negative value.
		int dbid = intent.getIntExtra("xmpp_dbid", -1);
		String mId = intent.getStringExtra("xmpp_eid");
		String str = " type=" + type;
		this.activity.getLogTag();
		switch(type) {
		default:
			break;
		case 4:
			str = "XMPP_EMTYPE_ERROR dbid=" + dbid + " mId=" + mId;
			this.activity.getLogTag();
			// A null id is skipped entirely. Otherwise every queued handler message 16 is dropped,
			// the current time is recorded under the id, and the id leaves the pending set.
			if(mId != null) {
				this.activity.mMessageHandler.removeMessages(16);
				this.activity.titleBar.mPlayedEmsgIds.put(mId, System.currentTimeMillis());
				this.activity.pendingEmessageIds.remove(mId);
				this.activity.updateEmessageRefAvatar(mId);
			}
			break;
		case 12:
			str = "XMPP_EMTYPE_RECEIPT dbid=" + dbid + " mId=" + mId;
			this.activity.getLogTag();
			// Cases 12 and 13 differ only in the third status argument. Both end the id's pending
			// state.
			this.activity.updateMessageStatus(mId, 2, 2);
			this.activity.pendingEmessageIds.remove(mId);
			break;
		case 13:
			str = "XMPP_EMTYPE_DISPLAYED dbid=" + dbid + " mId=" + mId;
			this.activity.getLogTag();
			this.activity.updateMessageStatus(mId, 2, 3);
			this.activity.pendingEmessageIds.remove(mId);
			break;
		case 20:
			str = "XMPP_EMTYPE_RESULT_SENDTEXT dbid=" + dbid + " eMessageId=" + mId;
			this.activity.getLogTag();
			
			// No message id came back for the text send. If the send-as-SMS setting is on, the
			// stored row is deleted and the recipients are checked and sent again. Otherwise the
			// row is marked failed and handler message 13 follows after 2 s.
			if(mId == null) {
				boolean isOpenSendAsSms = MessageUtils3.isSendAsSms(this.activity.mContext);
				String log = " isOpenSendAsSms=" + isOpenSendAsSms;
				this.activity.getLogTag();
				if(isOpenSendAsSms) {
					MessageStore2.getInstance(this.activity.mContext).deleteMessage(dbid);
					this.activity.checkRecipientsAndSend();
				} else {
					MessageStore2.getInstance(this.activity.mContext).markAsFailed(dbid);
					this.activity.mMessageHandler.sendEmptyMessageDelayed(13, 2000L);
				}
			} else {
				this.activity.notifyChatWindows();
				String log2 = " --->updateEmessageId(dbid, eMessageId,Sms.EMESSAGE_STATUS_SENDED) eMessageId=" + mId +" dbid=" + dbid;
				this.activity.getLogTag();
				// The returned id is stored on the row and tracked as pending. It is then
				// scheduled on the handler as message 15 after 60 s and message 16 after 2 s, with
				// message 12 after 1.5 s. Cases 4, 12 and 13 later remove the id from the pending
				// set.
				this.activity.updateMessageEmessageId(dbid, mId);
				this.activity.pendingEmessageIds.add(mId);
				Message localMessage = this.activity.mMessageHandler.obtainMessage(15);
				localMessage.obj = mId;
				this.activity.mMessageHandler.sendMessageDelayed(localMessage, 60000L);
				this.activity.mMessageHandler.sendEmptyMessageDelayed(12, 1500L);
				Message localMessage2 = this.activity.mMessageHandler.obtainMessage(16);
				localMessage2.obj = mId;
				this.activity.mMessageHandler.sendMessageDelayed(localMessage2, 2000L);
			}
			break;
		case 21: {
			// A missing result extra counts as success.
			boolean success = intent.getBooleanExtra("xmpp_result_bool", true);
			str = " XMPP_EMTYPE_RESULT_SENDFILE dbid=" + dbid + " scucess=" + success;
			this.activity.getLogTag();
			if(dbid < 0) {
				break;
			}
			// The text editor is cleared for every file result that has a valid row id, whether
			// the send succeeded or failed.
			this.activity.mTextEditor.setText("");
			if(success) {
				this.activity.notifyChatWindows();
				this.activity.markMessageSending(dbid);
				this.activity.mMessageHandler.sendEmptyMessageDelayed(12, 2000L);
				this.activity.mMessageHandler.sendEmptyMessageDelayed(16, 2000L);
			} else {
				MessageStore2.getInstance(this.activity.mContext).markAsFailed(dbid);
				this.activity.notifyChatWindows();
				this.activity.mMessageHandler.sendEmptyMessageDelayed(13, 2000L);
			}
			break;}
		}
	}
	
	  public XMPPReceiver( final ComposeMessageActivity activity) {
	  	  super();
		  this.activity = activity;
	  }
	
}
