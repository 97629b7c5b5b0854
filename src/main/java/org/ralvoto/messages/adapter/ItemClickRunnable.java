/*
 * Posted task that clears a ConversationListItem's pressed look and then delivers its item click.
 */
package org.ralvoto.messages.adapter;

/**
 * 取消按下状态并触发 Item 的点击事件
 **/
final class ItemClickRunnable implements Runnable {

    final ConversationListItem item;

    ItemClickRunnable(ConversationListItem item2) {
        item = item2;
    }

    public final void run() {
        item.setPressed(false);
        item.onItemClick();
    }
}
