/*
 * Ignores long presses: onLongClick returns false, so the event is reported as not consumed.
 */
package org.ralvoto.messages.ui;

import android.view.View;

final class NoOpLongClickListener implements android.view.View.OnLongClickListener
{

    final MessageListItem item;

    NoOpLongClickListener(MessageListItem messagelistitem)
    {
        item = messagelistitem;
    }

    public final boolean onLongClick(View view)
    {
        return false;
    }
}
