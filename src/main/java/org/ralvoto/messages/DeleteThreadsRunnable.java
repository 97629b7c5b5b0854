package org.ralvoto.messages;

import java.util.Iterator;

import org.ralvoto.messages.data.ConversationData;
import org.ralvoto.messages.util.MessageEventDispatcher;

final class DeleteThreadsRunnable implements Runnable {
	final ConfirmDeleteListener request;
	
	DeleteThreadsRunnable(ConfirmDeleteListener paramConfirmDeleteListener) {
		this.request = paramConfirmDeleteListener;
	}

	@Override
	public final void run() {
		if (request.selectedItems == null) {
			ConversationData.startDeleteAll(request.queryHandler, request.confirmed);
			MessageEventDispatcher.getInstance().clear();
		} else {
			Iterator localIterator = request.selectedItems
					.iterator();
			while (localIterator.hasNext()) {
				long l = ((Long) localIterator.next()).longValue();
				ConversationData.startDelete(request.queryHandler, request.confirmed, l);
				MessageEventDispatcher.getInstance().setDraftState(l, false);
			}
		}
	}
}
