/*
 * Handles async delete and query callbacks for the compose activity. Delete tokens 1801 and 9700
 * both refresh notifications and the list; 1801 then discards the draft and closes the activity,
 * and 9700 updates the UI and clears the deleting flag. Query 9527 loads the message list and
 * selects the row named by the "select_id" extra. Query 1802 opens the thread-delete confirmation.
 */
package org.ralvoto.messages.ui;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

import java.util.ArrayList;

import org.ralvoto.messages.ConfirmDeleteListener;
import org.ralvoto.messages.RalvotoMessage;
import org.ralvoto.messages.data.ConversationData;
import org.ralvoto.messages.transaction.MessagingNotification;

final class ComposeQueryHandler extends AsyncQueryHandler {
	final ComposeMessageActivity activity;
	
	public ComposeQueryHandler(ComposeMessageActivity activity, ContentResolver cr) {
		super(cr);
		this.activity = activity;
	}
	
	@Override
	protected final void onDeleteComplete(int token, Object cookie, int result) {
		// The first switch does the steps shared by both tokens, so notifications and the list are
		// refreshed before the second switch can finish the activity.
		switch(token) {
		case 1801:
		case 9700:
			MessagingNotification.updateNotifications(activity, false, false);
			activity.refreshAfterDelete();
			break;
		}
		switch(token) {
		case 1801:
			activity.mWorkingMessage.discard();
			ConversationData.cacheAll(activity);
			activity.finish();
			break;
		case 9700:
			activity.updateUI(false);
			activity.deleting = false;
			break;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected final void onQueryComplete(int token, Object cookie, Cursor cursor) {
		int positon = -1;
		switch(token) {
		case 9527:
			long selectId = activity.getIntent().getLongExtra("select_id", -1);
			if(selectId != -1) {
				// Rewinds so the scan covers every row. For example, select_id 42 in column 1 of
				// row 3 gives position 3; no match leaves -1, and nothing is selected.
				cursor.moveToPosition(-1);
				while (cursor.moveToNext()) {
					long id = cursor.getLong(1);
					if (id == selectId) {
						positon = cursor.getPosition();
						break;
					}
					positon = -1;
				}
			} else {
				positon = -1;
			}
			// The cursor goes to the adapter before setSelection, so the position refers to the
			// new rows.
			activity.mMsgListAdapter.changeCursor(cursor);
			if(positon != -1)
				activity.mHistoryList.setSelection(positon);
			activity.mTextEditor.requestFocus();
			activity.mRecipientsLayout.setEnabled(false);
			break;
		case 1802:
			ArrayList<Long> threadIds = (ArrayList<Long>)cookie;
			// The flag passed to the dialog is true only when a non-null cursor has at least one
			// row.
			if (cursor != null && cursor.getCount() > 0) {
				RalvotoMessage.confirmDeleteThreadDialog(new ConfirmDeleteListener(threadIds, activity.mQueryHandler,activity),
						threadIds, true, activity);
			} else {
				RalvotoMessage.confirmDeleteThreadDialog(new ConfirmDeleteListener(threadIds, activity.mQueryHandler,activity),
						threadIds, false, activity);
			}
			// This cursor is only counted, not given to an adapter, so it is closed here.
			if (cursor != null) {
				cursor.close();
			}
			break;
		}
	}
}
