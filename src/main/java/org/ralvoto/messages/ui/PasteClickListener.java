/*
 * Pastes clipboard content over the editor selection. On API levels above 10 it takes the
 * activity's clipboard item and inserts its text unless that text is empty or exactly "[img]". It
 * then attaches the item's URI, routing message-provider URIs through attachFromMessageUri and all
 * others through attachByUri. Older levels paste plain clipboard text only. When there is no
 * clipboard item it returns early and leaves the popup open; otherwise it ends by closing the edit
 * popup.
 */
package org.ralvoto.messages.ui;

import android.content.ClipData;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

final class PasteClickListener implements android.view.View.OnClickListener {
    final ComposeMessageActivity activity;

    PasteClickListener(ComposeMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        int start = activity.mTextEditor.getSelectionStart();
        int end = activity.mTextEditor.getSelectionEnd();
        // This is the same XOR swap as in copy and cut, so replace gets a start no greater than
        // end. With no selection, both bounds equal the cursor and the paste is inserted there.
        if (start > end) {
            end ^= start;
            start ^= end;
            end ^= start;
        }
        if(Build.VERSION.SDK_INT > 10){
            final ClipData.Item clip = activity.getClipboardItem();
            if (clip == null) {
                return;
            }
            // A bare "[img]" text is not pasted, so for such an item only its URI is used.
            if (!TextUtils.isEmpty(clip.getText()) && !"[img]".equals(clip.getText())) {
                activity.mTextEditor.getEditableText().replace(start, end, clip.getText());
            }
            final Uri uri = clip.getUri();
            if (uri != null && !TextUtils.isEmpty(uri.toString())) {
                if (uri != null) {
                    Log.i("abc", (new StringBuilder()).append("--------paste uri:").append(uri).toString());
                    // Any URI whose string contains this prefix counts, including the mms7pro
                    // authority.
                    if (uri.toString().contains("content://org.ralvoto.messages.provider.mms")) {
                        activity.attachFromMessageUri(uri);
                    } else {
                        activity.attachByUri(uri);
                    }
                }
            }
        }else{
            ClipboardManager clipboardmanager = (ClipboardManager) activity.mContext
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            activity.mTextEditor.getEditableText().replace(start, end,
                    clipboardmanager.getText());
        }
        activity.mTextEditor.setOnTouchListener(null);
        activity.mEditPopup.dismiss();
        activity.onTextActionDone();
    }
}
