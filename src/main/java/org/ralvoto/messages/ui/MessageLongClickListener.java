/*
 * Shows a copy/save/more popup on a long press of a message row and places it relative to the
 * visible list. Receive rows (tag 0) holding an MMS or an eMessage of type 2 get copy, save and
 * more actions; every other row gets copy and more. Assumes the row's context is a
 * ComposeMessageActivity.
 */
package org.ralvoto.messages.ui;

import android.view.View;

import org.ralvoto.messages7pro.R;

final class MessageLongClickListener implements android.view.View.OnLongClickListener {
    final MessageListItem item;

    MessageLongClickListener(MessageListItem item2) {
        this.item = item2;
    }

    @Override
    public final boolean onLongClick(View view) {

        if (((Integer) item.getTag()).intValue() == 0 &&
                (item.messageItem.eMessageType == 2
                        || item.messageItem.isMms()
                )
                )
        {
            item.popup = new PositionSmartPopupWindow2(item.mContext,
                    item.mContext.getResources().getString(R.string.em_copy),
                    item.mContext.getResources().getString(R.string.em_save),
                    item.mContext.getResources().getString(R.string.em_more),
                    new CopyMmsClickListener(MessageLongClickListener.this),
                    new CopyFileClickListener(MessageLongClickListener.this),
                    new SelectForDeleteClickListener(MessageLongClickListener.this)
            );
        } else {
            item.popup = new PositionSmartPopupWindow2(item.mContext,
                    item.mContext.getResources().getString(R.string.em_copy),
                    item.mContext.getResources().getString(R.string.em_more),
                    new CopyTextClickListener2(MessageLongClickListener.this),
                    new ClearSelectionClickListener(MessageLongClickListener.this));


        }

        int top = item.getTop();
        int bottom = item.getBottom();

        ComposeMessageActivity activity = (ComposeMessageActivity) item.mContext;
        int ViewHeight = activity.getHistory().getHeight();


        // A row taller than the history view gets position 1, centred by an offset: with height
        // 800 and bottom 900, the offset is 400 - 900 = -500. Rows near the top (top under 10) use
        // position 2, and all others use 0.
        if (top <= 0 && bottom >= ViewHeight) {

            item.popup.setPosition(1);
            item.popup.setYOffset((ViewHeight / 2) + (-bottom));
        } else if (item.getTop() < 10) {
            item.popup.setPosition(2);
        } else {
            item.popup.setPosition(0);
        }

        // The popup anchors to the row's anchorView when it has one, else to the pressed view;
        // returning true consumes the long press.
        if (item.anchorView != null) {
            item.popup.showAt(item.anchorView);
        } else {
            item.popup.showAt(view);
        }

        return true;
    }


}
