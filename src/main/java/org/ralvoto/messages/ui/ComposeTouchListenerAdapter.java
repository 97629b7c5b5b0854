/*
 * On a touch, moves focus from the subject field to the body editor and resets emoji mode. It
 * hides the emoji keyboard when emoji is on and records the body editor in mUnusedEditor.
 * Returning false lets the view handle the touch as well.
 */
package org.ralvoto.messages.ui;

import android.view.MotionEvent;
import android.view.View;

import org.ralvoto.messages.util.MessageUtils3;
import org.ralvoto.messages7pro.R;

final class ComposeTouchListenerAdapter implements View.OnTouchListener {
	final ComposeMessageActivity activity;

    ComposeTouchListenerAdapter(ComposeMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        activity.mEmojiMode = 0;
        if (activity.mSubjectEditor.getVisibility() == View.VISIBLE) {
            activity.mSubjectEditor.clearFocus();
        }
        activity.mTextEditor.requestFocus();
        if (MessageUtils3.isSmsEmoji(activity.mContext)) {
            activity.mSmileyImage.setImageResource(R.drawable.smily_black);
            activity.mEmojiKeyboardLayout.setVisibility(View.GONE);
        }
        // 16 is WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE, so the window resizes around
        // the keyboard.
        activity.getWindow().setSoftInputMode(16);
        activity.mUnusedEditor = activity.mTextEditor;
        return false;
    }
}
