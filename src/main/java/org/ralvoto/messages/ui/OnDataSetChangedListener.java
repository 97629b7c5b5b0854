/*
 * Callbacks from MessageListAdapter: onListChanged after notifyDataSetChanged, and
 * onContentChanged when the open cursor's content changes.
 */
package org.ralvoto.messages.ui;

public interface OnDataSetChangedListener {
    void onContentChanged();

    void onListChanged();
}
