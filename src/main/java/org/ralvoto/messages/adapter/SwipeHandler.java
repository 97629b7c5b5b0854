/*
 * Animates a FavoriteListItem by re-sending messages to itself every 10 ms until a target is
 * reached. Message 0 slides leftLayout by clampedOffset until its right edge reaches the screen
 * width, then hides the remove button. Message 1 slides leftLayout toward the screen width minus
 * the delete button width, then shows the button and snaps to that position. Messages 3 and 4 step
 * bottomLineMargin by 3. The handler reads and writes the item's fields and views directly.
 */
package org.ralvoto.messages.adapter;

import android.os.Handler;
import android.os.Message;

import org.ralvoto.messages.util.MessageUtils3;
import org.ralvoto.messages7pro.R;

/**
 * 处理 leftLayout 的收起、展开以及 bottomLineMargin 逐步变化的消息句柄
 */

final class SwipeHandler extends Handler {
    final FavoriteListItem item;

    SwipeHandler(FavoriteListItem item) {
        this.item = item;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch(msg.what) {
            case 0:
                // Example: screen 720, offset 20. A right edge of 680 moves to 700 and the step
                // repeats; at 700, 700+20 is not below 720, so the row snaps with its left edge at
                // clampedOffset and its right edge at the screen width.
                if(item.leftLayout.getRight() + item.clampedOffset < MessageUtils3.getScreenWidth(item.context)) {
                    item.leftLayout.layout(item.leftLayout.getLeft() + item.clampedOffset, item.leftLayout.getTop(),
                            item.leftLayout.getRight() + item.clampedOffset, item.leftLayout.getBottom());
                    this.sendEmptyMessageDelayed(0, 10L);
                } else {
                    item.leftLayout.layout(0 + item.clampedOffset, item.leftLayout.getTop(), MessageUtils3.getScreenWidth(item.context), item.leftLayout.getBottom());
                    item.setRemoveButtonVisible(false);
                }
                break;
            case 1:
                // An offset above 1 moves the row right up to the open edge; any other offset
                // moves it left down to that edge. Example: screen 720 and button 150 give a
                // target of 570; with offset -30, a right edge of 600 reaches 570, so the row
                // snaps to left -150, right 570.
                if(item.clampedOffset > 1) {
                    if(item.leftLayout.getRight() + item.clampedOffset < MessageUtils3.getScreenWidth(item.context) - item.getResources().getDimensionPixelSize(R.dimen.conversation_item_del_btn_width)) {
                        item.leftLayout.layout(item.leftLayout.getLeft() + item.clampedOffset, item.leftLayout.getTop(), item.leftLayout.getRight() + item.clampedOffset, item.leftLayout.getBottom());
                        this.sendEmptyMessageDelayed(1, 10L);
                    } else {
                        item.setRemoveButtonVisible(true);
                        item.leftLayout.layout(-item.getResources().getDimensionPixelSize(R.dimen.conversation_item_del_btn_width),
                                item.leftLayout.getTop(), MessageUtils3.getScreenWidth(item.context) -
                                        item.getResources().getDimensionPixelSize(R.dimen.conversation_item_del_btn_width),
                                item.leftLayout.getBottom());
                    }
                } else if(item.leftLayout.getRight() + item.clampedOffset > MessageUtils3.getScreenWidth(item.context) - item.getResources().getDimensionPixelSize(R.dimen.conversation_item_del_btn_width)){
                    item.leftLayout.layout(item.leftLayout.getLeft() + item.clampedOffset, item.leftLayout.getTop(), item.leftLayout.getRight() + item.clampedOffset, item.leftLayout.getBottom());
                    this.sendEmptyMessageDelayed(1, 10L);
                } else {
                    item.setRemoveButtonVisible(true);
                    item.leftLayout.layout(-item.getResources().getDimensionPixelSize(R.dimen.conversation_item_del_btn_width),
                            item.leftLayout.getTop(), MessageUtils3.getScreenWidth(item.context) - item.getResources().getDimensionPixelSize(R.dimen.conversation_item_del_btn_width),
                            item.leftLayout.getBottom());
                }
                break;
            case 3:
                // Case 3 widens the line by 3 while bottomLineMargin is at most 67.
                if(item.bottomLineMargin <= 67) {
                    // The margin is applied before it grows. Starting at 30, the values 30, 33 and
                    // up to 66 are applied; the field then holds 69 and the loop stops.
                    item.setBottomLineMargin(item.bottomLineMargin);
                    item.bottomLineMargin += 3;
                    this.sendEmptyMessageDelayed(3, 10L);
                }
                break;
            case 4:
                // Case 4 narrows the line by 3 while bottomLineMargin is at least 30.
                if(item.bottomLineMargin >= 30) {
                    // Starting at 69, the values 69, 66 and down to 30 are applied; the field then
                    // holds 27 and the loop stops.
                    item.setBottomLineMargin(item.bottomLineMargin);
                    item.bottomLineMargin -= 3;
                    this.sendEmptyMessageDelayed(4, 10L);
                }
        }

    }
}
