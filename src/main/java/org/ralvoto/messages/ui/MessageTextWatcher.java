/*
 * Mirrors the subject editor into the working message on each change and then refreshes the send
 * button.
 */
package org.ralvoto.messages.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class MessageTextWatcher implements TextWatcher {

    final ComposeMessageActivity activity;

    MessageTextWatcher(ComposeMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable e) {

    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start,
                                        int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
                                    int count) {
        activity.onUserInteraction();
        // An empty subject is stored as null rather than as an empty string, so a cleared field
        // leaves the working message with no subject.
        if ("".equals(s.toString())) {
            activity.mWorkingMessage.setSubject(null, true);
        } else {
            activity.mWorkingMessage.setSubject(s, true);
        }
        activity.updateSendButtonState();
    }
}
