package org.ralvoto.messages;

import java.util.Collection;
import java.util.Iterator;

import org.ralvoto.messages.data.ConversationData;
import org.ralvoto.messages.util.MessageEventDispatcher;

final class DeleteCollectionRunnable implements Runnable {
    final ThreadQueryHandler handler;
    final Collection threadIds;
    final boolean keepLocked;
    DeleteCollectionRunnable(ThreadQueryHandler handler, Collection collection) {
        this.handler = handler;
        this.threadIds = collection;
        this.keepLocked = false;
    }

    @Override
    public final void run() {
        if (this.threadIds == null) {
            ConversationData.startDeleteAll(RalvotoMessage.mQueryHandler, false);
            MessageEventDispatcher.getInstance().clear();
        } else {
            Iterator localIterator2 = threadIds.iterator();
            while (true) {
                if (!localIterator2.hasNext())
                    return;
                long l = ((Long) localIterator2.next()).longValue();
                ConversationData.startDelete(RalvotoMessage.mQueryHandler, this.keepLocked, l);
                MessageEventDispatcher.getInstance().setDraftState(l, false);
            }
        }
    }
}
