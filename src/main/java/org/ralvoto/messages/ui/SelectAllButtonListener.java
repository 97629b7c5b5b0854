/*
 * Select-all action for the edit popup. It selects the whole long-pressed edit text and gives it
 * the activity's touch listener. It then dismisses and clears the current mEditPopup and asks the
 * activity to show a new edit popup for mTextEditor.
 */
package org.ralvoto.messages.ui;

import android.view.View;

import mobi.ralvoto.emoji.widget.EmojiEditText;

final class SelectAllButtonListener implements View.OnClickListener {
    final LongClickPasteListener owner;
    final EmojiEditText text;

    public final void onClick(View view) {
        text.selectAll();
        text.setOnTouchListener(owner.activity.mTouchListener);
        // The popup holding this button is dismissed and nulled first, so mEditPopup is empty when
        // showEditPopup runs.
        if (owner.activity.mEditPopup != null && owner.activity.mEditPopup.isShowing()) {
            owner.activity.mEditPopup.dismiss();
            owner.activity.mEditPopup = null;
        }
        owner.activity.showEditPopup(owner.activity.mTextEditor);
    }

    SelectAllButtonListener(LongClickPasteListener owner, EmojiEditText text) {
        this.owner = owner;
        this.text = text;
    }
}
