/*
 * Runnable that clears its FavoriteListItem's pressed state before calling onItemClick.
 */
package org.ralvoto.messages.adapter;

/**
 * 点击 Task
 */
final class ItemClickTask implements Runnable {
    final FavoriteListItem item;

    ItemClickTask(FavoriteListItem item) {
        this.item = item;
    }

    @Override
    public final void run() {
        this.item.setPressed(false);
        this.item.onItemClick();
    }
}
