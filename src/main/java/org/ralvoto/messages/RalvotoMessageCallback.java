/*
 * Reacts to any content change from the adapter by asking the activity to query favorites and
 * unread counts again.
 */
package org.ralvoto.messages;

import org.ralvoto.messages.adapter.ContentChangeListener;

final class RalvotoMessageCallback implements ContentChangeListener {
    final RalvotoMessage messageActivity;

    RalvotoMessageCallback(RalvotoMessage dialer) {
        this.messageActivity = dialer;
    }

    @Override
    public final void onContentChanged() {
        messageActivity.queryFavoriteAndUnread();
    }
}
