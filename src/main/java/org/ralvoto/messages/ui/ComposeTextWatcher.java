/*
 * Keeps the working message in step with the main text editor. Before each change it records the
 * text length without spaces and newlines. After the change it handles removal of an image marker,
 * stores the text, and recomputes the send state when the text goes to or from empty. The
 * character counter is updated only when the matching preference is enabled.
 */
package org.ralvoto.messages.ui;

import android.text.Editable;
import android.text.TextWatcher;

import org.ralvoto.messages.util.MessageUtils2;
import org.ralvoto.messages.util.PreferenceStore;

final class ComposeTextWatcher implements TextWatcher {

    final ComposeMessageActivity activity;

    /**
     * Length of the text before the edit, ignoring spaces and newlines; for example, "a b\n" gives
     * 2.
     */
    private int previousLength;

    ComposeTextWatcher(ComposeMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable e) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start,
            int count, int after) {

        String previousStr = null;
        if (s!= null) {
            previousStr = s.toString().replace(" ", "").replace("\n", "");
        }
        previousLength = (previousStr != null) ? previousStr.length() : 0;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
            int count) {

        if(!s.toString().contains("[img]")) {
            // Five removed characters with no "[img]" left in the text is treated as the marker
            // being deleted, for example when "[img]" is removed all at once.
            if(activity.mHasMediaSupport && (before == 5)) { // 其中包含有 “[img]”
                // Media is cleared 50 ms later through AttachmentStateRunnableHandler what=10.
                activity.mAttachHandler.sendEmptyMessageDelayed(10, 50);
                activity.handleImageMarkup();
            }
        }

        activity.onUserInteraction();
        activity.mWorkingMessage.setText(s);

        if ((activity.mNeedsAddressCheck) && !MessageUtils2.isNetworkAvailable(activity)) {
            activity.mNeedsAddressCheck = false;
            activity.updateSendButtonState();
        }
        // Working and send state are refreshed when either side is empty, for example on typing
        // the first character (previousLength 0) or clearing everything (length 0). Because
        // previousLength ignores whitespace, text made only of spaces counts as empty.
        if ((s == null) || (previousLength <= 0) || (s.length() <= 0)) {
            activity.updateWorkingState();
            activity.updateSendButtonState();
        }
        Boolean showCharacterCount = Boolean.valueOf(PreferenceStore.getBoolean(
                activity, "character_count_key", false));
        if (showCharacterCount) {
            activity.updateCounter(s, before, count);
            activity.updateCounterVisibility();
        }
    }
}
