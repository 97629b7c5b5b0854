/*
 * Loads a preview source for every forwarded URI into the pending attachment list, then posts an
 * empty message to the send handler. A URI that fails with MmsException is logged and skipped, so
 * the list may hold fewer entries than there are URIs.
 */
package org.ralvoto.messages.ui;

import android.os.Message;

import org.ralvoto.messages.mms.MmsException;
import org.ralvoto.messages.model2.PreviewSource;

final class MessageLoadRunnable implements Runnable {

    final ComposeMessageActivity activity;

    MessageLoadRunnable(ComposeMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.mPendingAttachments.clear();
        for (int i = 0; i < activity.mForwardUris.size(); i++)
            try {
                PreviewSource pviSrc = PreviewSource.fromUri(
                    activity, activity.mForwardUris.get(i));
                activity.mPendingAttachments.add(pviSrc);
            } catch (MmsException e) {
                e.printStackTrace();
            }
        // The message carries no data; the loaded results exist only in mPendingAttachments.
        Message sMsg = new Message();
        activity.mSendHandler.sendMessage(sMsg);
    }

}
