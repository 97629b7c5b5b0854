/*
 * Maps attachment-state codes to activity actions: 2 sends when the message is ready, 3 and 7 to 9
 * open the attachment options, 4 to 6 refresh delete mode, and 10 clears the working message's
 * media. Other codes are ignored.
 */
package org.ralvoto.messages.ui;

import android.os.Handler;
import android.os.Message;

final class AttachmentStateRunnableHandler extends Handler {

    final ComposeMessageActivity activity;

    AttachmentStateRunnableHandler(ComposeMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                if (activity.isReadyToSend()) {
                    activity.trySend();
                }
                break;
            case 3:
            case 7:
            case 8:
            case 9:
                ContactUtils.showAttachmentOptions(activity, activity.mWorkingMessage);
                break;
            case 4:
            case 5:
            case 6:
                activity.refreshDeleteMode();
                break;
            case 10:
                // ComposeTextWatcher posts code 10 with a 50 ms delay when an image marker is
                // removed from the text.
                activity.mWorkingMessage.setMedia(0,  null, false);
                break;
            default:
                break;
        }
    }
}
