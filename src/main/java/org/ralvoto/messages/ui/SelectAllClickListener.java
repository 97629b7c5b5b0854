/*
 * Handles the select button of the edit popup the same way SelectAllButtonListener handles select
 * all. It selects all text and installs the activity's touch listener. It then dismisses and
 * clears mEditPopup and calls showEditPopup on mTextEditor.
 */
package org.ralvoto.messages.ui;

import android.view.View;

import mobi.ralvoto.emoji.widget.EmojiEditText;

final class SelectAllClickListener implements View.OnClickListener{
	final LongClickPasteListener owner;
    final EmojiEditText text;
    
	public final void onClick(View view) {
		// The selection applies to the long-pressed view passed in at construction, while the new
		// popup is shown for mTextEditor.
		text.selectAll();
		text.setOnTouchListener(owner.activity.mTouchListener);
		if(owner.activity.mEditPopup != null  &&  owner.activity.mEditPopup.isShowing())
		{
			owner.activity.mEditPopup.dismiss();
			owner.activity.mEditPopup = null;
		}
		owner.activity.showEditPopup(owner.activity.mTextEditor);
	}

	SelectAllClickListener(LongClickPasteListener owner, EmojiEditText text2) {
		this.owner = owner;
    	text = text2;
	}
}
