package org.ralvoto.messages;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.util.Log;

import java.util.Collection;
import java.util.Iterator;

import org.ralvoto.messages.adapter.ConversationListAdapter;
import org.ralvoto.messages.data.CacheHelper;
import org.ralvoto.messages.data.ContactEntry;
import org.ralvoto.messages.data.ConversationData;
import org.ralvoto.messages.transaction.MessagingNotification;
import org.ralvoto.messages.util.MessageUtils;

public final class ThreadQueryHandler extends AsyncQueryHandler {

	final RalvotoMessage activity;
	public ThreadQueryHandler(RalvotoMessage paramRalvotoMessage,
			ContentResolver paramContentResolver) {
		super(paramContentResolver);
		this.activity = paramRalvotoMessage;
	}

	@Override
	protected final void onDeleteComplete(int paramInt1, Object paramObject,
			int paramInt2) {
		switch (paramInt1) {
		case 1801:
			{
				long l;
				Iterator localIterator1;
				if (RalvotoMessage.mDialogDelete != null) {
					RalvotoMessage.mDialogDelete.dismiss();
				}
				if (paramObject != null)
				{
					l = ((Long) paramObject).longValue();
				}
				else
					l = -1L;
				if (l == -1L)
				{
					CacheHelper.invalidateAll(activity);
				}
				else
				{
					ConversationData localConversationData = ConversationData.get(
							activity, l);
					if (localConversationData != null) {

						localIterator1 = localConversationData.getRecipients()
								.iterator();
						while (localIterator1.hasNext())
						{
							CacheHelper contactCache = (CacheHelper) localIterator1.next();
							contactCache.invalidate();
						}
					}
				}
				ConversationData.cacheAll(activity);

				MessagingNotification.updateNotifications(activity, false, false);
				MessagingNotification.updateUnreadIndicator(activity);
				RalvotoMessage.hasDelButShow = false;
				activity.updateTitleButton();
				activity.queryFavoriteAndUnread();
				break;
			}
		default:
			break;
		}
	}

	@Override
	protected final void onQueryComplete(int paramInt,
			Object paramObject, Cursor paramCursor) {
		switch (paramInt) {
		case 1701: {

			int count = 0;
			if (paramCursor != null) {
				count = paramCursor.getCount();
				while (paramCursor.moveToNext()) {
					String address = paramCursor.getString(3);
					ContactEntry contactEntry = ContactEntry.get(address, false);
					RalvotoMessage.cantactListMap.put(address, contactEntry);
				}
			}
			activity.adapter.changeCursor(paramCursor);
			if (count == 0)
				ConversationListAdapter.editMode = false;
			if (activity.started) {
				RalvotoMessage.onDataReady(activity);
				ConversationData.cacheAll(
						activity.getApplicationContext());
				activity.workHandler.post(activity.refreshRunnable);
			}
		}
			break;

		case 1702:
			int n = 0;
			if (paramCursor != null) {
				n = paramCursor.getCount();
				paramCursor.close();
			}

			RalvotoMessage.updateUnreadCount(activity, n);
			break;

		case 1802:
			Collection<Long> threadIds = (Collection<Long>) paramObject;
			MessageUtils.showReadReportDialog(activity,
					threadIds, new DeleteCollectionRunnable(this, threadIds));
			break;

		case 1804:
			break;

		default:
			Log.e("abc", "onQueryComplete called with unknown token "
					+ paramInt);
			break;
		}
	}
}
