package org.ralvoto.messages.widget;

import android.os.Handler;
import android.os.Message;

/**
 * Handles posted messages by what. 111 refreshes the first chip and moves lastSplitIndex to the
 * end of the text, so later chips start after it. 112 calls access$2300. Any other value refreshes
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
        RecipientsLayout recipientsLayout = this.layout;
        RecipientsLayout.access$2200();
        if (message.what == 111) {
            RecipientsLayout recipientsLayout2 = this.layout;
            RecipientsLayout.access$2200();
            this.layout.mRecipientsEditor.updateFirstSpan();
            this.layout.mRecipientsEditor.mFmTextWatcher.lastSplitIndex = this.layout.mRecipientsEditor.getText().length();
            return;
        }
        if (message.what == 112) {
            RecipientsLayout recipientsLayout3 = this.layout;
            RecipientsLayout.access$2200();
            RecipientsLayout.access$2300((RecipientsLayout)this.layout);
            return;
        }
        RecipientsLayout recipientsLayout4 = this.layout;
        RecipientsLayout.access$2200();
        this.layout.mRecipientsEditor.updateShowText(true);
    }
}
