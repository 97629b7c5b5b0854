package org.ralvoto.messages.transaction;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.widget.Toast;

import java.util.HashSet;
import java.util.Set;

import org.ralvoto.messages.provider.AddressUtils;
import org.ralvoto.messages.provider.MmsInbox;
import org.ralvoto.messages.provider.MmsSmsUris;
import org.ralvoto.messages.provider.SmsInbox;
import org.ralvoto.messages.util.MessageUtils3;
import org.ralvoto.messages7pro.R;

/**
 * The status bar notifications of the messages, read from the app's own store: new messages (id
 * 239), messages that failed to download (531, raised by the MMS download) or to be sent (789),
 * the delivery notice and the unread count of the tab badge.
 */
public class MessagingNotification {
    private static final String CHANNEL_ID = "messages";
    private static final Uri phoneSmsUri = Uri.parse("content://sms");

    /**
     * The notification channel (Android 8 and later). MmsApp calls this at start.
     */
    public static void init(Context context) {
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.notification_channel), NotificationManager.IMPORTANCE_HIGH));
        }
    }

    /**
     * Shows or cancels the new-message notification (the count of unread incoming messages, the
     * newest sender and text, as the Settings tab's notification switches allow) and the
     * failed-to-send one. isNew alerts the user with the chosen sound and vibration; the delivery
     * notice is updateStatusNotification's, so isStatusMessage is not used here.
     */
    public static void updateNotifications(Context context, boolean isNew, boolean isStatusMessage) {
        Set<Long> threads = new HashSet<Long>();
        int count = 0;
        String address = null, text = null;
        long date = -1;
        Cursor c = context.getContentResolver().query(SmsInbox.inboxUri,
                new String[] {"thread_id", "address", "body", "date"}, "read = 0", null, "date DESC");
        if (c != null) {
            count += c.getCount();
            while (c.moveToNext()) {
                threads.add(c.getLong(0));
                if (c.isFirst()) {
                    address = c.getString(1);
                    text = c.getString(2);
                    date = c.getLong(3);
                }
            }
            c.close();
        }
        c = context.getContentResolver().query(MmsInbox.inboxUri,
                new String[] {"thread_id", "_id", "sub", "date * 1000"}, "read = 0", null, "date DESC");
        if (c != null) {
            count += c.getCount();
            while (c.moveToNext()) {
                threads.add(c.getLong(0));
                if (c.isFirst() && c.getLong(3) > date) {
                    address = getMmsSender(context, c.getLong(1));
                    text = c.getString(2);
                }
            }
            c.close();
        }
        boolean hidden = MessageUtils3.isSmsShielded(context);
        if (count == 0 || !MessageUtils3.isSmsNotification(context)) {
            cancelNotification(context, 239);
        } else {
            String sender = hidden ? context.getString(R.string.em_app_name) : getContactName(context, address);
            if (count > 1) {
                text = context.getString(R.string.notification_new_messages, count);
            } else if (hidden) {
                text = context.getString(R.string.em_new_message);
            }
            notify(context, 239, R.drawable.stat_notify_sms, sender, text, count, isNew, getIntent(context, threads));
        }
        updateFailedNotification(context, isNew);
    }

    /**
     * The compose screen of thread threadId is open: the failed-to-send notification goes when all
     * unread failed messages are in that thread.
     */
    public static void updateThreadNotification(Context context, long threadId) {
        Cursor c = context.getContentResolver().query(MmsSmsUris.undeliveredUri, new String[] {"thread_id"},
                "read = 0 AND thread_id != ?", new String[] {String.valueOf(threadId)}, null);
        if (c != null) {
            if (c.getCount() == 0) {
                cancelNotification(context, 789);
            }
            c.close();
        }
    }

    /**
     * After a final delivery report: a status report tells the newest delivered recipient in a
     * toast.
     */
    public static void updateStatusNotification(Context context, boolean isNew, boolean isStatusMessage) {
        if (!isStatusMessage) {
            return;
        }
        Cursor c = context.getContentResolver().query(phoneSmsUri, new String[] {"address"},
                "type = 2 AND status = 0", null, "date DESC");
        if (c != null) {
            if (c.moveToFirst()) {
                Toast.makeText(context, context.getString(R.string.notification_delivered,
                        getContactName(context, c.getString(0))), Toast.LENGTH_LONG).show();
            }
            c.close();
        }
    }

    /**
     * Tells the tab badge (MessageBroadcastReceiver) the number of unread conversations, counted
     * as the conversation list counts them.
     */
    public static void updateUnreadIndicator(Context context) {
        int count = 0;
        Cursor c = context.getContentResolver().query(MmsSmsUris.conversationsUri, new String[] {"_id"},
                "read=0 AND is_favorite = 0", null, null);
        if (c != null) {
            count = c.getCount();
            c.close();
        }
        Intent intent = new Intent("org.ralvoto.messages7.COUNTS_ACTION");
        intent.putExtra("message_count", count);
        context.sendBroadcast(intent);
    }

    public static void cancelNotification(Context context, int id) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
    }

    /** The screen was opened from the failed-to-send notification. */
    public static boolean isFailedToDeliver(Intent intent) {
        return intent != null && intent.getBooleanExtra("undelivered_flag", false);
    }

    /** The screen was opened from the failed-to-download notification. */
    public static boolean isFailedToDownload(Intent intent) {
        return intent != null && intent.getBooleanExtra("failed_download_flag", false);
    }

    private static void updateFailedNotification(Context context, boolean isNew) {
        Set<Long> threads = new HashSet<Long>();
        Cursor c = context.getContentResolver().query(MmsSmsUris.undeliveredUri, new String[] {"thread_id"},
                "read = 0", null, null);
        int count = 0;
        if (c != null) {
            count = c.getCount();
            while (c.moveToNext()) {
                threads.add(c.getLong(0));
            }
            c.close();
        }
        if (count == 0) {
            cancelNotification(context, 789);
        } else {
            notify(context, 789, R.drawable.stat_notify_sms_failed, context.getString(R.string.notification_send_failed),
                    context.getString(R.string.notification_send_failed_count, count), count, isNew,
                    getIntent(context, threads).putExtra("undelivered_flag", true));
        }
    }

    /** One thread opens its compose screen, several the conversation list. */
    private static Intent getIntent(Context context, Set<Long> threads) {
        Intent intent = new Intent();
        if (threads.size() == 1) {
            intent.setClassName(context, "org.ralvoto.messages.ui.ComposeMessageActivity");
            intent.putExtra("thread_id", threads.iterator().next());
        } else {
            intent.setClassName(context, "org.ralvoto.messages.MessageActivity");
        }
        return intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    private static void notify(Context context, int id, int icon, String title, String text, int count,
            boolean isNew, Intent intent) {
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26
                ? new Notification.Builder(context, CHANNEL_ID) : new Notification.Builder(context);
        builder.setSmallIcon(icon).setContentTitle(title).setContentText(text).setNumber(count)
                .setAutoCancel(true).setOnlyAlertOnce(!isNew)
                .setContentIntent(PendingIntent.getActivity(context, id, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        if (isNew) {
            String sound = MessageUtils3.getSmsSoundUri(context);
            builder.setTicker(title + ": " + text)
                    .setDefaults(MessageUtils3.isSmsVibrate(context) ? Notification.DEFAULT_VIBRATE : 0)
                    .setSound(MessageUtils3.isSmsSilent(context) ? null : "null".equals(sound)
                            ? Settings.System.DEFAULT_NOTIFICATION_URI : Uri.parse(sound));
        }
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, builder.build());
    }

    /** The "from" address (type 137) of an MMS. */
    private static String getMmsSender(Context context, long msgId) {
        String address = null;
        Cursor c = context.getContentResolver().query(ContentUris.withAppendedId(AddressUtils.baseUri, msgId)
                .buildUpon().appendPath("addr").build(), new String[] {"address"}, "type = 137", null, null);
        if (c != null) {
            if (c.moveToFirst()) {
                address = c.getString(0);
            }
            c.close();
        }
        return address;
    }

    /** The contact's name for a number, or the number itself. */
    private static String getContactName(Context context, String address) {
        if (address == null || address.length() == 0) {
            return address;
        }
        String name = address;
        Cursor c = context.getContentResolver().query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(address)), new String[] {ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
        if (c != null) {
            if (c.moveToFirst()) {
                name = c.getString(0);
            }
            c.close();
        }
        return name;
    }
}
