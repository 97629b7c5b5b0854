/*
 * Turns a click on any view into an android.os.Message whose what field is the int given at
 * construction, and sends it to the editor's handler, which decides the action.
 */
package org.ralvoto.messages.ui;

import android.os.Message;
import android.view.View;

/**
 * Attachment click listener.
 */
final class AttachmentClickListener implements View.OnClickListener {
    final AttachmentEditor editor;
    private int mValue;

    public AttachmentClickListener(AttachmentEditor paramAttachmentEditor, int paramInt) {
        this.editor = paramAttachmentEditor;
        this.mValue = paramInt;
    }

    @Override
    public final void onClick(View view) {
        Message message = Message.obtain(editor.handler, mValue);
        message.sendToTarget();
    }
}
