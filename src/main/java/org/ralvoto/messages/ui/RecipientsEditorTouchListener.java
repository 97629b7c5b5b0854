package org.ralvoto.messages.ui;

import android.view.MotionEvent;
import android.view.View;

import org.ralvoto.messages.util.MessageUtils3;
import org.ralvoto.messages7pro.R;

final class RecipientsEditorTouchListener implements View.OnTouchListener {
	final ComposeMessageActivity activity;
	
	RecipientsEditorTouchListener(ComposeMessageActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Mirrors the body editor listener for the subject field: the body loses focus, and the
	 * subject gains it only when visible.
	 */
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
        activity.mEmojiMode = 0;
        activity.mTextEditor.clearFocus();
        if (activity.mSubjectEditor.getVisibility() == View.VISIBLE)
        	activity.mSubjectEditor.requestFocus();
        if (MessageUtils3.isSmsEmoji(activity.mContext)) {
	        activity.mSmileyImage.setImageResource(R.drawable.smily_black);
	        activity.mEmojiKeyboardLayout.setVisibility(View.GONE);
        }
        activity.getWindow().setSoftInputMode(16);
        // currentFocusView becomes the subject editor even when that editor is hidden.
        activity.mUnusedEditor = activity.mSubjectEditor;
        return false;
    }
}
