/*
 * Dispatches send outcomes on the compose activity's Handler. What 10, 11 and 14 carry the
 * payloads that SendInBackgroundRunnable sends: 10 copies looked-up ids into the SendRequest and
 * sends, 11 sends the request as it stands, and 14 falls back or shows an error. What 12 and 13
 * broadcast status 1, 15 handles an e-message that expired unsent, 16 plays a sound and 17 sends a
 * pending SMS.
 */
package org.ralvoto.messages.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.ralvoto.messages.data.CacheHelper;
import org.ralvoto.messages.data.ContactEntry;
import org.ralvoto.messages.provider.SmsProvider;
import org.ralvoto.messages.transaction.SmsReceiverService;
import org.ralvoto.messages.util.MessageUtils2;
import org.ralvoto.messages.util.MessageUtils3;
import org.ralvoto.messages.xmpp.AuthResult;

public final class MessageActionHandler extends Handler {
	final ComposeMessageActivity activity;
	
	public MessageActionHandler(ComposeMessageActivity activity) {
		this.activity = activity;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public final void handleMessage(Message msg) {
		switch(msg.what) {
		case 10:
			ComposeMessageActivity.logState(activity);
			// msg.obj must be a HashMap holding the SendRequest under "data" and the AuthResult
			// under "result"; anything else throws ClassCastException.
			Map<String, Object> map = (HashMap<String, Object>)msg.obj;
			SendRequest request = (SendRequest)map.get("data");
			AuthResult result = (AuthResult)map.get("result");
			switch (result.getType()) {
            case TYPE_OK:
            	// Each entry overwrites the same fields, so with several entries the last one
            	// iterated wins. For a non-email request, the entry "e1"->"c1" gives targetEid
            	// "e1" and targetCid "c1".
            	for (Iterator<?> it = ((Map<String, String>)result.getPhoneNumbers()).entrySet().iterator(); it.hasNext();) {
            		Entry<String, String> entry = (Entry<String, String>)it.next();
            		// For email requests the key goes to targetCid and the value to number.
            		if (request.isEmail) {
            			request.targetCid = ((String)entry.getKey());
                        request.number = ((String)entry.getValue());
            		} else {
            			request.targetEid = entry.getKey();
            			request.targetCid = entry.getValue();	
            		}
            	}
            	activity.sendWithContact(request);
            	break;
            // Both outcomes repost the same map as what 11, so the request is sent without the
            // looked-up ids.
            case TYPE_ERROR:
            case TYPE_TOKEN_EXPIRED:
            	Message msgExpired = activity.mMessageHandler.obtainMessage(11);
            	msgExpired.obj = map;
            	msgExpired.sendToTarget();
            	break;
            default:
            	break;
			}
			break;
		case 11:
			ComposeMessageActivity.logState(activity);
			SendRequest sendRequest = (SendRequest)((HashMap<String, Object>)msg.obj).get("data");
			activity.sendWithContact(sendRequest);
			break;
		case 12:
			ComposeMessageActivity.logState(activity);
            // What 12 and 13 do the same thing: they broadcast status 1 on
            // SmsReceiverService.STATUS_ACTION.
            Intent in = new Intent(SmsReceiverService.STATUS_ACTION);
            in.putExtra("status", 1);
            activity.sendBroadcast(in);
			break;
		case 13:
			ComposeMessageActivity.logState(activity);
			Intent inI = new Intent(SmsReceiverService.STATUS_ACTION);
            inI.putExtra("status", 1);
            activity.sendBroadcast(inI);
            break;
		// what 14: the number has no e-message account; it goes as SMS/MMS when "send as SMS" is
		// on, as sendWithContact sends a request without a jid.
		case 14:
			ComposeMessageActivity.logState(activity);
			if (MessageUtils3.isSendAsSms(activity.mContext)) {
				activity.checkRecipientsAndSend();
			} else {
				activity.showCannotSendDialog();
			}
			break;
		case 17:
			ComposeMessageActivity.logState(activity);
			activity.autoSendSms((PendingSms)msg.obj);
			break;
		// msg.obj is passed as a String, or null when absent.
		case 16:
			String emsId;
			if (msg.obj != null)
				emsId = (String)msg.obj;
			else
				emsId = null;
			activity.titleBar.playSound(activity.mContext, emsId);
			break;
		case 15:
			String emsId2;
			if (msg.obj != null)
				emsId2 = (String)msg.obj;
			else
				emsId2 = null;
			// Only ids still in pendingEmessageIds are handled. This branch removes the id at its
			// end, so a later message for the same id only logs state.
			if (activity.pendingEmessageIds.contains(emsId2)) {
				PendingSms pendingEms = null;
				String text = null;
				int emessageTyep = -1;
				try {
					// Reads the body and emessage_type of the row with this emessage_id. An
					// exception or a missing row leaves text null and type -1, which leads to the
					// status update below.
					Cursor emsCursor = activity.mContext.getContentResolver().query(SmsProvider.smsUri, new String[] {"body", "subject", "emessage_type"}, "emessage_id = ?", new String[] { String.valueOf(emsId2) }, null);
					if ((emsCursor != null)) {
						if (emsCursor.moveToFirst()) {
							text = emsCursor.getString(0);
							// The subject is read, but its value is not used.
							emsCursor.getString(1);
							emessageTyep = emsCursor.getInt(2);
						}
						emsCursor.close();
					}
				} catch (Exception e1) {
				    e1.printStackTrace();
				}
				boolean mensageSendSms = MessageUtils3.isSendAsSms(activity.mContext);
				String logText = " HANDLER_EMS_SEND_EXPIERD_FAILED isOpenSendAsSms=" + mensageSendSms + " eMessageType=" + emessageTyep + " text=" + text + " emsId=" + emsId2;

					ComposeMessageActivity.logState(activity);
					ContactEntry contacts = activity.mRecipientsLayout.getRecipients();
					// only a single recipient that is neither an e-mail address nor a "+0" number may fall back to SMS
					boolean singlePhoneRecipient = false;
					// Only exactly one recipient counts; zero or several recipients always take
					// the status-update path.
					int recipientsSize = contacts.size();
					if(recipientsSize == 1) singlePhoneRecipient = true;
					if(singlePhoneRecipient) {
						String recipient = ((CacheHelper)contacts.get(0)).getNumber();
						if((MessageUtils2.isEmailAddress(recipient)) || ((recipient.startsWith("+0"))))
						{
							singlePhoneRecipient = false;
						}
					}
					// Example: send-as-SMS on, type 1, text "Hi" and the single recipient
					// "5551234" call autoSendSms. A 70-character text, a "+0" number or two
					// recipients instead call updateMessageStatus(emsId2, 5, 4).
					if (mensageSendSms && (emessageTyep == 1) && (text != null) && (text.length() < 70) && (singlePhoneRecipient))
					{
						pendingEms = new PendingSms(activity, emsId2, text);
						activity.autoSendSms(pendingEms);
					} else {
						activity.updateMessageStatus(emsId2, 5, 4);
					}
					
					// The id is removed after either path, so the expiry is handled once.
					activity.pendingEmessageIds.remove(emsId2);
			} else {
				String logText = "5 HANDLER_EMS_SEND_EXPIERD_FAILED not contains emsId=" + emsId2;
				ComposeMessageActivity.logState(activity);
			}
			break;
		}
	}
}
