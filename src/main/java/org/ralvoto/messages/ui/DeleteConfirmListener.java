/*
 * Handles the delete confirmation dialog for one message item. On button 1 in delete mode, the SMS
 * or MMS row is deleted, delete mode ends and the id is removed from MessageStore2. On button 1
 * outside delete mode, the item is deleted, the activity is notified and its URI is removed on a
 * background thread. Button 2 acts only in delete mode, choosing the delete by eMessageType and
 * then removing the id from MessageStore2. Other button values do nothing.
 */
package org.ralvoto.messages.ui;

import android.content.DialogInterface;
import android.net.Uri;

import org.ralvoto.messages.provider.MessageStore2;

final class DeleteConfirmListener implements android.content.DialogInterface.OnClickListener {

    final ComposeMessageActivity activity;

    final boolean isDeleteMode;

    final MessageItemData item;

    DeleteConfirmListener(ComposeMessageActivity activity, boolean isDeleteMode, MessageItemData item) {
        this.activity = activity;
        this.isDeleteMode = isDeleteMode;
        this.item = item;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == 1) {
            if (isDeleteMode) {
                if ("sms".equals(item.type)) {
                    activity.deleteSmsItem(item);
                } else {
                    activity.deleteMmsItemFromDb(item);
                }
                activity.endDeleteMode();

                // The long msgId is cast to int, which keeps only its low 32 bits.
                int id = (int) item.msgId;
                MessageStore2 messageStore2 = MessageStore2.getInstance(activity.mContext);
                messageStore2.deleteMessage(id);

            } else {
                if ("sms".equals(item.type)) {
                    activity.deleteSmsItem(item);

                } else {
                    activity.deleteMmsItem(item);
                }
                activity.onMessageDeleted();
                Uri uri = item.uri;
                // With no URI, no background delete is started. The thread is given this listener
                // so it can reach the activity and the item's lock state.
                if (uri != null) {
                    (new Thread(new DeleteUriRunnable(this, uri))).start();
                }
            }
        } else if (which == 2) {
            if (isDeleteMode) {
                // An eMessageType of 2 selects the eMessage delete; any other value goes through
                // the SMS delete.
                if (item.eMessageType == 2) {
                    activity.deleteEmessageItem(item);
                } else {
                    activity.deleteSmsItem(item);
                }
                activity.onMessageDeleted();

                int id = (int) item.msgId;
                MessageStore2 messageStore2 = MessageStore2.getInstance(activity.mContext);
                messageStore2.deleteMessage(id);
            }
        }
    }
}
