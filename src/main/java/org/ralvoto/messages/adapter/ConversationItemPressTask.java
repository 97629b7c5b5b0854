/*
 * Runnable that, only when its ConversationListItem's touchState is 0, sets it to 1, marks the
 * item pressed and calls ConversationListItem.onPressStart on it.
 */
package org.ralvoto.messages.adapter;

/**
 * 按压 Task
 */
final class ConversationItemPressTask implements Runnable {
    final ConversationListItem item;

    ConversationItemPressTask(ConversationListItem item) {
        this.item = item;
    }

    @Override
    public final void run() {
        if(this.item.touchState == 0) {
            this.item.touchState = 1;
            this.item.setPressed(true);
            ConversationListItem.onPressStart(this.item);
        }

    }
}
