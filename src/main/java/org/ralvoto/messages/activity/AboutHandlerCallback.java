/*
 * Shows a toast on the about screen when message code 1 arrives, passing arg1 to showToast. Every
 * other code is ignored.
 */
package org.ralvoto.messages.activity;

import android.os.Handler;
import android.os.Message;

final class AboutHandlerCallback implements Handler.Callback {
    final AboutActivity activity;

    AboutHandlerCallback(AboutActivity aboutactivity) {
        activity = aboutactivity;
    }

    @Override
    public final boolean handleMessage(Message message) {
        switch (message.what) {
            case 1:
                activity.showToast(message.arg1);
                break;
            default:
                break;
        }
        // Returning false marks the message as not handled, so the Handler's own handleMessage
        // also runs after this callback.
        return false;
    }
}
