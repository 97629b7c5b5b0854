/*
 * Long-click handler for the compose edit text that opens a small popup of editing actions and
 * stores it on the activity. An empty field gets a paste-only popup in pastePopup, set to its
 * triangle-down form. A field with text gets a three-button popup in mEditPopup offering select,
 * select all and paste. The click listeners built here keep this object as owner, so they can
 * reach the activity and dismiss the matching popup.
 */
package org.ralvoto.messages.ui;

import android.view.View;

import mobi.ralvoto.emoji.widget.EmojiEditText;

import org.ralvoto.messages7pro.R;

final class LongClickPasteListener implements android.view.View.OnLongClickListener{

	final ComposeMessageActivity activity;
	
	LongClickPasteListener(ComposeMessageActivity activity)
	{
		this.activity = activity;
	}
    
	public final boolean onLongClick(View view)
	{
        // The view must be an EmojiEditText; any other view makes this cast throw
        // ClassCastException.
        EmojiEditText edittext = (EmojiEditText)view;
        if(edittext.getText().length() == 0)
        {
        	activity.pastePopup = new PositionSmartPopupWindow1(activity.mContext, activity.mContext.getResources().getString(R.string.em_paste), new PasteClickListener2(this));
        	activity.pastePopup.setTriangleDown();
        	activity.pastePopup.showAt(view);
        } else
        {
        	activity.mEditPopup = new PositionSmartPopupWindow3(activity.mContext, activity.mContext.getResources().getString(R.string.em_select), activity.mContext.getResources().getString(R.string.em_select_all), activity.mContext.getResources().getString(R.string.em_paste), new SelectAllClickListener(this, edittext), new SelectAllButtonListener(this, edittext), new PasteInsertClickListener(this));
        	activity.mEditPopup.resetPosition();
        	activity.mEditPopup.showAt(view);
        }
        // Returning true consumes the long click, so the framework's default long-click handling
        // does not also run.
        return true;
	}	
}
