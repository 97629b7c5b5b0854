package org.ralvoto.messages.ui;

import android.view.KeyEvent;
import android.view.View;

final class DeleteKeyListener implements View.OnKeyListener {
    final ComposeMessageActivity activity;

    DeleteKeyListener(ComposeMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View view, int key, KeyEvent keyEvent) {
        boolean isDelete = false;
        // Delete pressed on an empty subject field clears the working subject. Returning true consumes only
        // that key press.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN
                && key == KeyEvent.KEYCODE_DEL
                && activity.mSubjectEditor.length() == 0) { // del keycode
            activity.mWorkingMessage.setSubject(null, true);
            isDelete = true;
        }
        return isDelete;
    }

}
