package org.ralvoto.messages.cleaner;

import android.content.Context;

import org.ralvoto.messages.util.AutoDeleteManager;

/**
 * Trims old messages to the delete limits when auto delete is on. The work runs on its own
 * thread.
 */
public final class MessageCleaner {

    public static void setup(final Context context) {
        if (!AutoDeleteManager.isAutoDeleteEnabled(context)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                AutoDeleteManager sms = AutoDeleteManager.getAutoDeleteMode();
                sms.deleteOldMessages(context, sms.getDeleteLimit(context));
                AutoDeleteManager mms = AutoDeleteManager.getManualDeleteMode();
                mms.deleteOldMessages(context, mms.getDeleteLimit(context));
            }
        }).start();
    }
}
