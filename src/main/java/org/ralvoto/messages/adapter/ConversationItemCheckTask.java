/*
 * Runnable that, when run, asks its FavoriteListItem to check for a long press.
 */
package org.ralvoto.messages.adapter;

/**
 * 调用 checkLongPress
 */
final class ConversationItemCheckTask implements Runnable {
    final FavoriteListItem item;

    ConversationItemCheckTask(FavoriteListItem item) {
        this.item = item;
    }

    @Override
    public final void run() {
        this.item.checkLongPress();
    }
}
