/*
 * Runnable whose run passes its stored ConversationListItem to the static
 * ConversationListItem.updateItemState.
 */
package org.ralvoto.messages.adapter;

/**
 * 更新 ConversationListItem 的状态
 */
final class ConversationItemUpdateTask implements Runnable {
    final ConversationListItem item;

    ConversationItemUpdateTask(ConversationListItem item) {
        this.item = item;
    }

    @Override
    public final void run() {
        ConversationListItem.updateItemState(this.item);
    }
}
