package org.ralvoto.messages.ui;

import android.view.View;

import mobi.ralvoto.emoji.widget.EmojiEditText;

/**
 * Select action of the edit popup, built by LongClickPasteListener for one field.
 */
final class SelectAllClickListener implements View.OnClickListener{
	final LongClickPasteListener owner;
    final EmojiEditText text;
    
	/**
	 * Selects all text and switches the field to the activity's selection touch listener before
	 * the edit popup closes.
	 */
	public final void onClick(View view) {
		text.selectAll();
		text.setOnTouchListener(owner.activity.selectionTouchListener);
		if(owner.activity.editPopup != null  &&  owner.activity.editPopup.isShowing())
		{
			owner.activity.editPopup.dismiss();
			owner.activity.editPopup = null;
		}
		ComposeMessageActivity.onTextSelected(owner.activity, owner.activity.textEditor);
	}

	SelectAllClickListener(LongClickPasteListener owner, EmojiEditText text2) {
		this.owner = owner;
    	text = text2;
	}
}
