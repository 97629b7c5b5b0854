package org.ralvoto.messages.ui;

import android.os.Message;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.ralvoto.messages.provider.MessageStore2;
import org.ralvoto.messages.xmpp.AuthResult;
import org.ralvoto.messages.xmpp.RalvotoXMPPUtils;
import org.ralvoto.messages.xmpp.ResultType;

/**
 * Resolves a number through RalvotoXMPPUtils and reports to the activity's handler: what 10 carries
 * a successful result, what 11 continues the request as it is, and what 14 reports a send failure.
 */
final class SendInBackgroundRunnable implements Runnable {
	final ComposeMessageActivity activity;
    final String clientId;
    final String userId;
    final String token;
    final String preNumber;
    final SendRequest request;

    SendInBackgroundRunnable(ComposeMessageActivity activity, String token, String clientId,
            String userId, SendRequest request, String preNumber) {
        this.activity = activity;
        this.token = token;
        this.clientId = clientId;
        this.userId = userId;
        this.request = request;
        this.preNumber = preNumber;
    }

    @Override
    public final void run()
    {
        // An empty stored token is replaced by a freshly fetched one; if that fetch returns null
        // the task ends without posting anything.
        String currToken;
        if (TextUtils.isEmpty(this.token)) {
            ComposeMessageActivity.logState(this.activity);
            currToken = this.activity.requestUserToken(this.userId, this.clientId);
            if (currToken == null)
                return;
        } else {
            currToken = this.token;
        }
        AuthResult result;
        // Alternate requests look up through getPhoneNumber, the others through getRalvotoId, with
        // the same four arguments.
        if (this.request.isEmail) {
            result = RalvotoXMPPUtils.getPhoneNumber(this.clientId, this.userId, currToken, this.preNumber);
        } else {
            String logText = " clientId=" + this.clientId + "  userId=" + this.userId + " userToken=" + currToken + " preNumber=" + this.preNumber;
            ComposeMessageActivity.logState(this.activity);
            result = RalvotoXMPPUtils.getRalvotoId(this.clientId, this.userId, currToken, this.preNumber);
        }
        if (result != null) {
            String typeText = "result.getType()=" + result.getType();
            ComposeMessageActivity.logState(this.activity);
            Map map = new HashMap();
            switch (result.getType()) {
            case TYPE_ERROR:
            	// For an alternate request an error is not a failure: messageId takes preNumber
            	// and the request continues via what 11.
            	if (request.isEmail) {
            		android.os.Message msg2 = activity.mMessageHandler.obtainMessage(11);
            		map.put("data", request);
            		request.targetEid = preNumber;
            		msg2.obj = map;
            		msg2.sendToTarget();
            	} else {
            		String errorText = "TYPE_ERROR get result=" + result;
            		ComposeMessageActivity.logState(activity);
            		// Unless skipDb is set, the number is recorded as having no user before the
            		// failure is posted.
            		if (!request.update) {
            			MessageStore2.getInstance(activity.mContext).addNoUserNumber(preNumber);
            		}
            		android.os.Message msg = new android.os.Message();
            		msg.what = 14;
            		activity.mMessageHandler.sendMessage(msg);
            	}
            	break;
            case TYPE_OK:
            	android.os.Message msg = activity.mMessageHandler.obtainMessage(10);
            	map.put("data", request);
            	map.put("result", result);
            	msg.obj = map;
            	msg.sendToTarget();
            	break;
            // The token is fetched again and the lookup retried once. Only a TYPE_OK retry is
            // posted as success; every other outcome, including a null token, falls through to the
            // same handling as TYPE_ERROR.
            case TYPE_TOKEN_EXPIRED:
            	ComposeMessageActivity.logState(activity);
            	currToken = activity.requestUserToken(userId, clientId);
            	if (currToken != null)	{
                    if (request.isEmail) {
                    	result = RalvotoXMPPUtils.getPhoneNumber(clientId, userId, currToken, preNumber);
                    } else {
                    	result = RalvotoXMPPUtils.getRalvotoId(clientId, userId, currToken, preNumber);
                    	// A null retry result also records the number as having no user, unless
                    	// skipDb is set.
                    	if ((result == null) && (!request.update)) {
                    		MessageStore2.getInstance(activity.mContext).addNoUserNumber(preNumber);
                    	}
                    }
                    String retryText = "TYPE_TOKEN_EXPIRED get result=" + result;
                    ComposeMessageActivity.logState(activity);
                    if ((result != null) && (result.getType() == ResultType.TYPE_OK)) {
                        android.os.Message msg3 = activity.mMessageHandler.obtainMessage(10);
                        map.put("data", request);
                        map.put("result", result);
                        msg3.obj = map;
                        msg3.sendToTarget();
                        return;
                    }
                }
            	if (request.isEmail) {
            		android.os.Message msg2 = activity.mMessageHandler.obtainMessage(11);
            		map.put("data", request);
            		request.targetEid = preNumber;
            		msg2.obj = map;
            		msg2.sendToTarget();
            	} else {
            		String errorText = "TYPE_ERROR get result=" + result;
            		ComposeMessageActivity.logState(activity);
            		if (!request.update) {
            			MessageStore2.getInstance(activity.mContext).addNoUserNumber(preNumber);
            		}
            		android.os.Message msg2 = new android.os.Message();
            		msg2.what = 14;
            		activity.mMessageHandler.sendMessage(msg2);
            	}
            	break;
            // Other result types post nothing, so the activity gets no callback.
            default:
            	break;
            }
        } else {
        	// A null result from the first lookup is reported as a send failure.
        	String logText = "result=" + result;
        	ComposeMessageActivity.logState(activity);
        	android.os.Message msg = new android.os.Message();
        	msg.what = 14;
        	activity.mMessageHandler.sendMessage(msg);
        }
    }
}
