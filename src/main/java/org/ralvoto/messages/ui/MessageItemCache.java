/*
 * Access-ordered LinkedHashMap capped at 50 entries: each put beyond that drops the least recently
 * read or written message item.
 */
package org.ralvoto.messages.ui;

import java.util.LinkedHashMap;
import java.util.Map;

final class MessageItemCache extends LinkedHashMap {
    final MessageListAdapter adapter;

    MessageItemCache(MessageListAdapter adapter2) {
        super(10, 1.0f, true);
        this.adapter = adapter2;
    }

    @Override
    protected final boolean removeEldestEntry(Map.Entry entry) {
        return size() > 50;
    }
}
