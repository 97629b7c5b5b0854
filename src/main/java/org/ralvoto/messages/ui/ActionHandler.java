/*
 * Dispatches message codes posted to the compose screen. Codes 1 and 2 pick a message type, 3
 * enters edit mode on the history list, 4 only refreshes the delete background, and 5 copies a
 * message's media and reports the result with a toast. Codes 1 to 4 then look up a message item by
 * type and the id in msg.obj, and show its menu when one is found. Code 5 and unknown codes return
 * before that lookup.
 */
package org.ralvoto.messages.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import org.ralvoto.messages7pro.R;

final class ActionHandler extends Handler {

    final ComposeMessageActivity activity;

    ActionHandler(ComposeMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        String tm;
        switch (msg.what) {
            case 1:
                tm = "mms";
                break;
            case 2:
                tm = "sms";
                break;
            case 3:
                // Edit mode is set on the activity before updateUI reads it back, and the adapter
                // is notified so the rows redraw with edit controls.
                activity.mEditMode = true;
                activity.mHistoryList.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
                activity.mMsgListAdapter.setEditMode(true);
                activity.mMsgListAdapter.notifyDataSetChanged();
                activity.updateUI(activity.mEditMode);
                activity.updateDeleteBackground(false);
                tm = "eidt";
                break;
            case 4:
                activity.updateDeleteBackground(true);
                tm = "eidt";
                break;
            case 5:
                Bundle bundle = msg.getData();
                boolean result = activity.copyMedia(bundle.getLong("msgid"));
                Toast.makeText(activity, result ? R.string.em_copy_to_sdcard_success : R.string.em_copy_to_sdcard_fail, Toast.LENGTH_SHORT).show();
                return;
            default:
                Log.w("Mms/compose", (new StringBuilder("Unknown message: ")).append(msg.what).toString());
                return;
        }
        // msg.obj is cast to Long, so senders of codes 1 to 4 must put a Long id, or null, there;
        // a null item skips the menu.
        MessageItemData messageItem1 = activity.getMessageItem(tm, (Long) msg.obj);
        if (messageItem1 != null) {
            activity.showMessageItemMenu(messageItem1);
        }
    }
}
