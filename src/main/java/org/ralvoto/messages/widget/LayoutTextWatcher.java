/*
 * Keeps the working message in step with the recipients editor. Each text change counts as user
 * interaction. After the change, while the editor is visible, the recipient numbers and has-email
 * flag are pushed to the working message and the send button state is refreshed.
 */
package org.ralvoto.messages.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

final class LayoutTextWatcher
implements TextWatcher {
    final RecipientsLayout layout;

    LayoutTextWatcher(RecipientsLayout recipientsLayout) {
        this.layout = recipientsLayout;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        if (this.layout.isRecipientsEditorVisible()) {
            this.layout.activity.mWorkingMessage.setWorkingRecipients(this.layout.mRecipientsEditor.getNumbers());
            this.layout.activity.mWorkingMessage.setHasEmail(this.layout.mRecipientsEditor.containsEmail(), true);
            // The title is refreshed only when the text ends in a space, as after a finished
            // recipient; empty text skips this.
            int n2 = -1 + editable.length();
            if (n2 >= 0) {
                char c2 = editable.charAt(n2);
                Log.v("dddd", n2 + "   -----   " + c2);
                if (c2 == ' ') {
                    this.layout.activity.updateTitle(this.layout.activity.getRecipients());
                }
            }
            this.layout.activity.updateSendButtonState();
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int n2, int n3, int n4) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int n2, int n3, int n4) {
        this.layout.activity.onUserInteraction();
    }
}
