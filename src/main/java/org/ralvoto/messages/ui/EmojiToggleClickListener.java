package org.ralvoto.messages.ui;

import android.view.View;

import cn.belrotor.ioslikeui.IosLikeBottomPopupMenu;

import org.ralvoto.messages.util.MessageUtils3;
import org.ralvoto.messages7pro.R;

final class EmojiToggleClickListener implements View.OnClickListener {

    final ComposeMessageActivity activity;

    EmojiToggleClickListener(ComposeMessageActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        // Without SMS emoji enabled the toggle opens the bottom popup menu instead of switching
        // panels.
        if (!MessageUtils3.isSmsEmoji(activity.context)) {
            new IosLikeBottomPopupMenu(activity, activity.popupMenuItems, activity.popupMenuListener).show();
            return;
        }
        // Mode 1 means the emoji panel is showing and the keyboard hidden; mode 0 is the reverse.
        if (activity.inputMode == 1) {
            activity.inputMode = 0;
            activity.emojiButton.setImageResource(R.drawable.smily_black);
            activity.emojiPanel.setVisibility(8);
            // 16 is adjust-resize, so the layout shrinks for the keyboard; 48 below is
            // adjust-nothing while the panel is up.
            activity.getWindow().setSoftInputMode(16);

            // Falls back to the main text editor when no field is tracked yet.
            if (activity.currentEditText == null) {
                activity.currentEditText = activity.textEditor;
            }

            activity.currentEditText.requestFocus();
            activity.currentEditText.showInputMethod();
            return;
        } else if (activity.inputMode == 0) {
            activity.inputMode = 1;
            activity.emojiButton.setImageResource(R.drawable.keyboard_black);
            activity.emojiPanel.setVisibility(0);
            if (activity.currentEditText == null) {
                activity.currentEditText = activity.textEditor;
            }

            // Binds before the keyboard is hidden, so emoji go into the same field that had focus.
            activity.emojiKeyboard.bindEditText(activity.currentEditText);
            activity.getWindow().setSoftInputMode(48);
            activity.currentEditText.hideInputMethod();
        }
    }
}
