package org.ralvoto.messages.transaction;

import android.app.Activity;
import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.Process;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import org.ralvoto.messages.provider.MessageStore;

/**
 * Does SmsReceiver's work on its own thread. An incoming SMS goes into the phone's inbox
 * (content://sms/inbox), which the store's sync (MmsSmsSyncService) mirrors and announces with
 * receive_new_message_action; after a reboot the notifications are shown again. A sent SMS moves
 * from the outbox to sent or failed. Every start ends
 * with SmsReceiver.finishService, which releases the receiver's wake lock.
 */
public class SmsReceiverService extends Service {
    /** The sent intent of each SMS part; the result code tells whether it went. */
    public static final String MESSAGE_SENT_ACTION = "org.ralvoto.messages.transaction.MESSAGE_SENT";
    /** The send status of the compose screen (extra "status"). */
    public static final String STATUS_ACTION = "org.ralvoto.messages.transaction.SEND_STATUS";

    private static final Uri inboxUri = Uri.parse("content://sms/inbox");

    private Handler handler;

    @Override
    public void onCreate() {
        HandlerThread thread = new HandlerThread("SmsReceiverService", Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                handleIntent((Intent) msg.obj);
                SmsReceiver.finishService(SmsReceiverService.this, msg.arg1);
            }
        };
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handler.sendMessage(handler.obtainMessage(0, startId, 0, intent));
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.getLooper().quit();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void handleIntent(Intent intent) {
        String action = intent.getAction();
        if (SmsReceiver.SMS_RECEIVE.equals(action)) {
            insertMessage(Telephony.Sms.Intents.getMessagesFromIntent(intent));
        } else if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            MessagingNotification.updateNotifications(this, false, false);
        } else if (MESSAGE_SENT_ACTION.equals(action)) {
            handleSmsSent(intent);
        }
    }

    /**
     * The last part of an SMS came back: its outbox row moves to sent, or to failed (with the
     * failed notification) by the "result" extra that SmsReceiver adds.
     */
    private void handleSmsSent(Intent intent) {
        String uri = intent.getStringExtra("uri");
        if (uri == null || !intent.getBooleanExtra("last_part", true)) {
            return;
        }
        boolean sent = intent.getIntExtra("result", Activity.RESULT_CANCELED) == Activity.RESULT_OK;
        ContentValues values = new ContentValues();
        values.put("type", sent ? 2 : 5);
        if (!sent) {
            // unread, so the failed notification counts it
            values.put("read", 0);
        }
        getContentResolver().update(Uri.parse(uri), values, null, null);
        MessageStore.getInstance(this).sync();
        if (!sent) {
            MessagingNotification.updateNotifications(this, true, false);
        }
    }

    /**
     * Stores the parts of one incoming SMS as one unread inbox row.
     */
    private void insertMessage(SmsMessage[] msgs) {
        if (msgs == null || msgs.length == 0) {
            return;
        }
        SmsMessage sms = msgs[0];
        StringBuilder body = new StringBuilder();
        for (SmsMessage part : msgs) {
            body.append(part.getDisplayMessageBody());
        }
        ContentValues values = new ContentValues();
        values.put("address", sms.getDisplayOriginatingAddress());
        values.put("date", System.currentTimeMillis());
        values.put("date_sent", sms.getTimestampMillis());
        values.put("protocol", sms.getProtocolIdentifier());
        values.put("read", 0);
        values.put("seen", 0);
        if (sms.getPseudoSubject().length() > 0) {
            values.put("subject", sms.getPseudoSubject());
        }
        values.put("reply_path_present", sms.isReplyPathPresent() ? 1 : 0);
        values.put("service_center", sms.getServiceCenterAddress());
        values.put("body", body.toString());
        getContentResolver().insert(inboxUri, values);
    }
}
