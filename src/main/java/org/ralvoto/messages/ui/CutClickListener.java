/*
 * Cuts the selected text. It reads the selection, deletes it from the editor and puts the removed
 * text on the clipboard, with the same API-level split as copy. It then removes the touch
 * listener, dismisses the edit popup and tells the activity the action is done.
 */
package org.ralvoto.messages.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.view.View;

final class CutClickListener implements android.view.View.OnClickListener {
    final ComposeMessageActivity activity;

    CutClickListener(ComposeMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        int start = activity.mTextEditor.getSelectionStart();
        int end = activity.mTextEditor.getSelectionEnd();
        // A backward selection, where start is greater than end, is reordered by the XOR swap so
        // that subSequence and delete get ascending bounds.
        if (start > end) {
            end ^= start;
            start ^= end;
            end ^= start;
        }
        Editable editable = activity.mTextEditor.getEditableText();
        // The text is captured before the delete, since afterwards the range no longer holds it.
        // Unlike copy, no exception is caught here.
        String txt = editable.subSequence(start, end).toString();
        editable.delete(start, end);
        if (Build.VERSION.SDK_INT > 10) {
            ClipboardManager clipboardmanager = (ClipboardManager) activity.mContext
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(null, txt);
            clipboardmanager.setPrimaryClip(clip);
        } else {
            android.text.ClipboardManager clipboardmanager = (android.text.ClipboardManager) activity.mContext
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            clipboardmanager.setText(txt);
        }
        activity.mTextEditor.setOnTouchListener(null);
        activity.mEditPopup.dismiss();
        activity.onTextActionDone();
    }
}
