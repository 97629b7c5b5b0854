package org.ralvoto.messages.ui;

import android.view.View;

import mobi.ralvoto.emoji.widget.EmojiEditText;

/**
 * Passed to the edit popup after SelectAllClickListener and performs the same steps on the same
 * field.
 */
final class SelectAllButtonListener implements View.OnClickListener {
    final LongClickPasteListener owner;
    final EmojiEditText text;

    /**
     * Selection and the new touch listener are set before the popup is dismissed and the activity
     * is told about the selection.
     */
    public final void onClick(View view) {
        text.selectAll();
        text.setOnTouchListener(owner.activity.selectionTouchListener);
        if (owner.activity.editPopup != null && owner.activity.editPopup.isShowing()) {
            owner.activity.editPopup.dismiss();
            owner.activity.editPopup = null;
        }
        ComposeMessageActivity.onTextSelected(owner.activity, owner.activity.textEditor);
    }

    SelectAllButtonListener(LongClickPasteListener owner, EmojiEditText text) {
        this.owner = owner;
        this.text = text;
    }
}
