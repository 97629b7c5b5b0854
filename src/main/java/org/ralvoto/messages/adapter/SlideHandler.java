/*
 * Moves a ConversationListItem's panel and divider in steps by re-sending its own message every 10
 * ms. Codes 1 and 0 shift leftLayout by item.animatedOffset per step toward the open edge, screen
 * width minus delBtnTotalWidth, or toward rest at screen width. When the next step would pass that
 * edge, the panel snaps to its final bounds and showEditBut is called. Codes 3 and 4 step
 * item.iconMargin by 3 up to 67 or down to 30. Each step reads the item's fields again, so a
 * change to them mid-run affects the remaining steps.
 */
package org.ralvoto.messages.adapter;

import android.os.Handler;
import android.os.Message;

import org.ralvoto.messages.util.MessageUtils3;

final class SlideHandler extends Handler {
    final ConversationListItem item;

    SlideHandler(ConversationListItem item) {
        super();
        this.item = item;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: // 向左滑动
                // Offsets above 1 move right and stop before the open edge; an offset of 1 or
                // less, negatives included, takes the branch below.
                if (item.animatedOffset > 1) {
                    if (item.leftLayout.getRight() + item.animatedOffset < MessageUtils3
                            .getScreenWidth(item.context) - item.delBtnTotalWidth) {
                        int i = item.leftLayout.getLeft() + item.animatedOffset;
                        int i2 = item.leftLayout.getTop();
                        int i3 = item.leftLayout.getRight() + item.animatedOffset;
                        int i4 = item.leftLayout.getBottom();
                        item.leftLayout.layout(i, i2, i3, i4);
                        sendEmptyMessageDelayed(1, 10);
                    } else {
                        item.showEditBut(true);
                        item.leftLayout.layout(-item.delBtnTotalWidth, item.leftLayout.getTop(),
                                MessageUtils3.getScreenWidth(item.context) - item.delBtnTotalWidth,
                                item.leftLayout.getBottom());

                    }
                } else {
                    // Example: with screen 1080, width 240, edge 1000 and step -32, the edge moves
                    // 968, 936, and so on down to 840, where the next 808 is not above 840, so the
                    // panel snaps to left -240 and right 840.
                    if (item.leftLayout.getRight() + item.animatedOffset > MessageUtils3
                            .getScreenWidth(item.context) - item.delBtnTotalWidth) {
                        item.leftLayout.layout(item.leftLayout.getLeft() + item.animatedOffset,
                                item.leftLayout.getTop(), item.leftLayout.getRight() + item.animatedOffset,
                                item.leftLayout.getBottom());
                        sendEmptyMessageDelayed(1, 10);
                    } else {
                        item.showEditBut(true);
                        item.leftLayout.layout(-item.delBtnTotalWidth, item.leftLayout.getTop(),
                                MessageUtils3.getScreenWidth(item.context) - item.delBtnTotalWidth,
                                item.leftLayout.getBottom());
                    }
                }
                break;
            case 0:
                // Steps right while the next edge stays below the screen width, then fixes the
                // right edge at the screen width and calls showEditBut(false).
                if (item.leftLayout.getRight() + item.animatedOffset < MessageUtils3
                        .getScreenWidth(item.context)) {
                    item.leftLayout.layout(item.leftLayout.getLeft() + item.animatedOffset, item.leftLayout.getTop(),
                            item.leftLayout.getRight() + item.animatedOffset, item.leftLayout.getBottom());
                    sendEmptyMessageDelayed(0, 10);
                } else {
                    item.leftLayout.layout(0 + item.animatedOffset, item.leftLayout.getTop(),
                            MessageUtils3.getScreenWidth(item.context), item.leftLayout.getBottom());
                    item.showEditBut(false);
                }
                break;
            case 3:
                // From 30, the margins applied are 30, 33 and so on up to 66, and the field stops
                // at 69; case 4 from 67 applies 67 down to 31 and ends at 28.
                if (item.iconMargin <= 67) {
                    item.setBottomLineMargin(item.iconMargin);
                    item.iconMargin += 3;
                    sendEmptyMessageDelayed(3, 10);
                }
                break;
            case 4:
                if (item.iconMargin >= 30) {
                    item.setBottomLineMargin(item.iconMargin);
                    item.iconMargin -= 3;
                    sendEmptyMessageDelayed(4, 10);
                }
                break;
        }
    }
}
