/*
 * Dialog handler that puts focus back on the recipients editor when its layout shows it, then
 * dismisses the dialog.
 */
package org.ralvoto.messages.ui;

import android.content.DialogInterface;

final class RecipientsFocusClickListener implements DialogInterface.OnClickListener {
    final ComposeMessageActivity activity;

    RecipientsFocusClickListener(ComposeMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Focus is requested only while the editor is shown, because a hidden view cannot take
        // focus.
        if (activity.mRecipientsLayout.isRecipientsEditorVisible()) {
            activity.mRecipientsEditor.requestFocus();
        }
        dialog.dismiss();
    }
}
