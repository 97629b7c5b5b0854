package org.ralvoto.messages.adapter;

/**
 * 监听 FavoriteListItem 内容变化
 */

public interface ContentChangeListener2 {
    /**
     * Called by FavoriteListAdapter when content under its open cursor changes.
     */
    void onChanged();
}
