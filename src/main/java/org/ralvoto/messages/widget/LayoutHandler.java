package org.ralvoto.messages.widget;

import android.os.Handler;
import android.os.Message;

/**
 * Handles posted messages by what. 111 refreshes the first chip and moves lastSplitIndex to the
 * end of the text, so later chips start after it. 112 shows the summary in the editor's place. Any other value refreshes
 * the shown text.
 */
final class LayoutHandler
extends Handler {
    final RecipientsLayout layout;

    LayoutHandler(RecipientsLayout recipientsLayout) {
        this.layout = recipientsLayout;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == 111) {
            this.layout.mRecipientsEditor.updateFirstSpan();
            this.layout.mRecipientsEditor.mFmTextWatcher.lastSplitIndex = this.layout.mRecipientsEditor.getText().length();
            return;
        }
        if (message.what == 112) {
            this.layout.setAfterEditViewVisibility(true);
            return;
        }
        this.layout.mRecipientsEditor.updateShowText(true);
    }
}
