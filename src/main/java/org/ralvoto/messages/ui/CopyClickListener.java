/*
 * Copies the editor's current selection to the clipboard. On API levels above 10 it uses ClipData,
 * and otherwise the older text clipboard. It then removes the touch listener, dismisses the edit
 * popup and tells the activity the action is done.
 */
package org.ralvoto.messages.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.view.View;

final class CopyClickListener implements android.view.View.OnClickListener {
    final ComposeMessageActivity activity;

    CopyClickListener(ComposeMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        int start = activity.mTextEditor.getSelectionStart();
        int end = activity.mTextEditor.getSelectionEnd();
        // The XOR swap puts the bounds in order: start 7 and end 3 become start 3 and end 7.
        if (start > end) {
            end ^= start;
            start ^= end;
            end ^= start;
        }
        String s = "";
        // Any failure while taking the substring leaves s empty, so an empty string is copied.
        try {
            s = activity.mTextEditor.getEditableText().toString().substring(start, end);
        } catch (Exception e) {
        }
        if (Build.VERSION.SDK_INT > 10) {
            ClipboardManager clipboardmanager = (ClipboardManager) activity.mContext
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(null, s);
            clipboardmanager.setPrimaryClip(clip);
        } else {
            android.text.ClipboardManager clipboardmanager = (android.text.ClipboardManager) activity.mContext
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            clipboardmanager.setText(s);
        }
        activity.mTextEditor.setOnTouchListener(null);
        activity.mEditPopup.dismiss();
        activity.onTextActionDone();
    }
}
