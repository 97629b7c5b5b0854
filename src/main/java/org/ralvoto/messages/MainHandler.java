package org.ralvoto.messages;

import android.os.Handler;
import android.os.Message;

import org.ralvoto.messages.adapter.ConversationListAdapter;
import org.ralvoto.messages.adapter.ConversationListItem;
import org.ralvoto.messages.data.ConversationData;
import org.ralvoto.messages.ui.ComposeMessageActivity;
import org.ralvoto.messages.util.ItemState;
import org.ralvoto.messages.util.ItemSwipeDeleter;

final class MainHandler extends Handler {
	
	final RalvotoMessage activity;
	
	MainHandler(RalvotoMessage paramRalvotoMessage) {
		this.activity = paramRalvotoMessage;
	}
	
	@Override
	public final void handleMessage(Message paramMessage) {
		super.handleMessage(paramMessage);
		if (paramMessage.what == 10001) {
			return;
		}
		if (paramMessage.what == 10002) {
			int i = paramMessage.getData().getInt("position");
			for (int j = 0; j < activity.listView.getChildCount(); j++) {
				try {
					ConversationListItem localConversationListItem = (ConversationListItem) activity.listView
							.getChildAt(j);
					if (localConversationListItem != null
							&& ((Integer) localConversationListItem.getTag()).intValue() == i) {
						localConversationListItem.resetLeftView(false);
					}
				} catch (Exception localException) {
					// children that are not conversation rows are skipped
				}
			}
		} else if (paramMessage.what == 10003) {
			long l2 = paramMessage.getData().getLong("threadId");
			if (!ConversationListAdapter.editMode) {
				activity.startActivity(ComposeMessageActivity.createIntent(
						activity, l2));
			}
		} else if (paramMessage.what == 1004) {
			activity.updateTitleButton();
		} else if (paramMessage.what == 1005) {
			int k = paramMessage.getData().getInt("position");
			activity.adapter.getItemState(k).setState(ItemState.Deleting);
			new ItemSwipeDeleter(activity.listView,
					activity.adapter.getItemState(k)).start();
		} else if (paramMessage.what == 1006) {
			if (paramMessage.getData().getBoolean("hit_title")) {
				activity.scrollLayout.smoothScrollTo(0,
						activity.titleLayout.getHeight(), 300);
			} else {
				activity.scrollLayout.smoothScrollTo(0, 0, 500);
			}
		} else if (paramMessage.what == 1007) {
			long l1 = paramMessage.getData().getLong("threadId");
			ConversationData.setFavoriteFlag(activity, l1, 1);
			activity.updateTitleButton();
		}
	}
}
