/*
 * Forwards data-set callbacks to the activity: list changes refresh the message list, and content
 * changes refresh the content.
 */
package org.ralvoto.messages.ui;

final class ComposeActionListener implements OnDataSetChangedListener {

    final ComposeMessageActivity activity;

    ComposeActionListener(ComposeMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onListChanged() {
        activity.refreshMessageList();
    }

    @Override
    public final void onContentChanged() {
        activity.refreshContent();
    }
}
