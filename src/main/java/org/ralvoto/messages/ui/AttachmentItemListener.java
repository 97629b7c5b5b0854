package org.ralvoto.messages.ui;

import android.content.DialogInterface;

/**
 * A row of the attach-type list: its action, from the adapter, becomes the attachment.
 */
final class AttachmentItemListener implements DialogInterface.OnClickListener {
    final ComposeMessageActivity activity;
    final boolean replace;

    AttachmentItemListener(ComposeMessageActivity activity, boolean replace) {
        this.activity = activity;
        this.replace = replace;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.addAttachment(activity.attachTypeAdapter.getItemIndex(which), replace);
    }
}
