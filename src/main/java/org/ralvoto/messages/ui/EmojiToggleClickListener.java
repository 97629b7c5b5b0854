/*
 * Click handler for the smiley button that switches the compose activity between emoji keyboard
 * mode (mEmojiMode 1) and soft keyboard mode (0). When MessageUtils3.isSmsEmoji is false it opens
 * the attach popup menu instead. Each switch swaps the button icon, shows or hides the emoji
 * keyboard layout, changes the window's soft input mode and moves the input method on
 * mUnusedEditor. mUnusedEditor falls back to mTextEditor when unset.
 */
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
        if (!MessageUtils3.isSmsEmoji(activity.mContext)) {
            new IosLikeBottomPopupMenu(activity, activity.mAttachMenuItems, activity.mMenuListener).show();
            return;
        }
        // Any mEmojiMode other than 0 or 1 falls through both branches and changes nothing.
        if (activity.mEmojiMode == 1) {
            activity.mEmojiMode = 0;
            activity.mSmileyImage.setImageResource(R.drawable.smily_black);
            activity.mEmojiKeyboardLayout.setVisibility(View.GONE);
            activity.getWindow().setSoftInputMode(16);

            // mUnusedEditor is filled from mTextEditor on first use, so the focus and input method
            // calls below always have a target.
            if (activity.mUnusedEditor == null) {
                activity.mUnusedEditor = activity.mTextEditor;
            }

            activity.mUnusedEditor.requestFocus();
            activity.mUnusedEditor.showInputMethod();
            return;
        } else if (activity.mEmojiMode == 0) {
            activity.mEmojiMode = 1;
            activity.mSmileyImage.setImageResource(R.drawable.keyboard_black);
            activity.mEmojiKeyboardLayout.setVisibility(View.VISIBLE);
            if (activity.mUnusedEditor == null) {
                activity.mUnusedEditor = activity.mTextEditor;
            }

            // The emoji keyboard is bound to the same editor that gets focus back when the user
            // switches to the soft keyboard.
            activity.mEmojiKeyboard.bindEditText(activity.mUnusedEditor);
            activity.getWindow().setSoftInputMode(48);
            activity.mUnusedEditor.hideInputMethod();
        }
    }
}
