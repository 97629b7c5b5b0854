/*
 * Records SMS status reports. onReceive takes the message URI from the intent data and the raw PDU
 * from the "pdu" extra. updateMessageStatus parses the PDU and writes its status into the matching
 * row through the status URI. The parsed message is returned so that onReceive can refresh the
 * status notification. Intents with any other action are ignored.
 */
package org.ralvoto.messages.transaction;

import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SqliteWrapper;
import android.net.Uri;
import android.telephony.SmsMessage;
import android.util.Log;

public class MessageStatusReceiver extends BroadcastReceiver {
    /**
     * The query needs only the row id to build the status URI, so it projects just this column.
     */
    private static final String[] idProjection = {
        "_id"
    };
    
    private Context context;

    @Override
    public void onReceive(final Context context, Intent intent) {
    	this.context = context;
        String action = intent.getAction();
        if ("org.ralvoto.messages.transaction.MessageStatusReceiver.MESSAGE_STATUS_RECEIVED".equals(action)) {
            // Get the uri of the status message we're given
            Uri statusUri = (Uri)intent.getData();
            byte[] pdu = (byte[])intent.getExtra("pdu");
            // The result is null when the PDU can't be parsed, which is why the check below tests
            // for null.
            SmsMessage message = updateMessageStatus(context, statusUri, pdu);
            if (message != null && message.getStatus() < 32) {
                // Statuses below 32 are final, so the notification is refreshed.
                MessagingNotification.updateStatusNotification(context, true, message.isStatusReportMessage());
            }
        }
    }
    
    /**
     * Update the status of a pending message with the given URL.
     */
    private static SmsMessage updateMessageStatus(
            Context context, Uri messageUri, byte[] pdu) {
        // Create a "status/#" URL and use it to update the
        // message's status in the database.
        Cursor cursor = SqliteWrapper.query(context, context.getContentResolver(),
                messageUri, idProjection, null, null, null);

        // The PDU is parsed even when the lookup finds no row, so the caller still gets the
        // message in that case; only the database update is skipped.
        SmsMessage message = SmsMessage.createFromPdu(pdu);
        try {
            if (message == null) {
                error("Can't parse status report for: " + messageUri);
            } else if (cursor.moveToFirst()) {
                int messageId = cursor.getInt(0);
                Uri updateUri = ContentUris.withAppendedId(statusUri, messageId);
                
                int status = message.getStatus();
                boolean isStatusReport = message.isStatusReportMessage();

                // Only the status column is written; isStatusReport is used just for the debug
                // log.
                ContentValues values = new ContentValues(1);
                if (Log.isLoggable("Mms", Log.DEBUG)) {
                    log("updateMessageStatus: msgUrl=" + messageUri + ", status=" + status +
                            ", isStatusReport=" + isStatusReport);
                }

                values.put("status", status);
                SqliteWrapper.update(context, context.getContentResolver(),
                                        updateUri, values, null, null);
            } else {
                error("Can't find message for status update: " + messageUri);
            }
        } finally {
            // The cursor is closed in finally, so it is released on every branch, including both
            // error paths.
            cursor.close();
        }
        return message;
    }

	private static void error(String string) {
		Log.e("MessageStatusReceiver", "[MessageStatusReceiver] " + string);
	}
	
	private static void log(String string) {
		Log.d("MessageStatusReceiver", "[MessageStatusReceiver] " + string);
	}

	private static final Uri statusUri = Uri.parse("content://sms/status");

}
