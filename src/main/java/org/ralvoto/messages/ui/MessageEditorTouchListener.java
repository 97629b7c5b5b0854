package org.ralvoto.messages.ui;

import android.view.MotionEvent;
import android.view.View;

import org.ralvoto.messages.util.MessageUtils3;
import org.ralvoto.messages7pro.R;

final class MessageEditorTouchListener implements View.OnTouchListener {
	final ComposeMessageActivity activity;

    MessageEditorTouchListener(ComposeMessageActivity activity) {
        this.activity = activity;
    }

    /**
     * Moves input to the body editor. Soft input mode 16 is SOFT_INPUT_ADJUST_RESIZE, and the
     * emoji panel is hidden only when that option is on.
     */
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        activity.inputMode = 0;
        // Visibility 0 is View.VISIBLE.
        if (activity.subjectEditor.getVisibility() == 0) {
            activity.subjectEditor.clearFocus();
        }
        activity.textEditor.requestFocus();
        if (MessageUtils3.isSmsEmoji(activity.context)) {
            activity.smileyButton.setImageResource(R.drawable.smily_black);
            activity.emojiPanel.setVisibility(View.GONE);
        }
        activity.getWindow().setSoftInputMode(16);
        activity.currentFocusView = activity.textEditor;
        // Returning false lets the editor handle the touch as well.
        return false;
    }
}
