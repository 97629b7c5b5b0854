package org.ralvoto.messages.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.Toast;

import org.ralvoto.messages7pro.R;

/**
 * The menu of a tapped bubble, chosen by the item's string id: copy the text, save the
 * attachment (only offered with one), delete the message.
 */
final class MessageItemMenuListener implements DialogInterface.OnClickListener {
    final ComposeMessageActivity activity;
    final boolean hasAttachment;
    final MessageItemData item;

    MessageItemMenuListener(ComposeMessageActivity activity, boolean hasAttachment, MessageItemData item) {
        this.activity = activity;
        this.hasAttachment = hasAttachment;
        this.item = item;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ListView list = ((android.app.AlertDialog) dialog).getListView();
        long itemId = list.getItemIdAtPosition(which);
        if (itemId == 2131166184L) {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText(null, item.body));
        } else if (itemId == 2131166186L && hasAttachment) {
            Toast.makeText(activity, activity.copyMedia(item.msgId) ? R.string.em_copy_to_sdcard_success
                    : R.string.em_copy_to_sdcard_fail, Toast.LENGTH_SHORT).show();
        } else if (itemId == 2131166185L) {
            new DeleteConfirmListener(activity, false, item).onClick(dialog, 1);
        }
        dialog.dismiss();
    }
}
