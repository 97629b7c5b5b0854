package org.ralvoto.messages.ui;

import android.widget.Toast;

import org.ralvoto.messages7pro.R;

/**
 * Tells why a medium could not be attached: too big for a message (-2), or unreadable.
 */
final class AttachmentStateRunnable implements Runnable {
    final ComposeMessageActivity activity;
    final int typeResId;
    final int result;

    AttachmentStateRunnable(ComposeMessageActivity activity, int typeResId, int result) {
        this.activity = activity;
        this.typeResId = typeResId;
        this.result = result;
    }

    @Override
    public final void run() {
        String type = activity.getString(typeResId);
        String text = result == -2 ? activity.getString(R.string.em_exceed_message_size_limitation, type)
                : activity.getString(R.string.em_failed_to_add_media, type);
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }
}
