package org.ralvoto.messages.activity;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;

final class FavoritesQueryHandler extends AsyncQueryHandler {
	final FavoritesActivity activity;

	public FavoritesQueryHandler(FavoritesActivity favoritesactivity,
			ContentResolver contentresolver) {
		super(contentresolver);
		activity = favoritesactivity;
	}

	@Override
	protected final void onQueryComplete(int token, Object obj, Cursor cursor) {
		switch (token) {
		default:
			return;

		case 17011:
			// Token 17011 hands the cursor to the adapter, which then owns it, so it is not closed
			// here.
			// A null or empty result asks the tab host to show page 1, unless the user has
			// scrolled.
			if (cursor == null || cursor.getCount() == 0) {
				Intent intent = new Intent("ralvoto_message7_update_tabhost_page");
				intent.putExtra("page", 1);
				if (!activity.scrolled)
					activity.sendBroadcast(intent);
			}
			activity.favoriteAdapter.changeCursor(cursor);
			break;

		case 17013:
			int i = 0;
			// Token 17013 counts the unread favorites.
			
			// A null cursor counts as 0. Otherwise the cursor is closed once counted.
			if (cursor != null) {
				i = cursor.getCount();
				cursor.close();
			}
			
			activity.updateTitleCount(i);
			break;
		}
	}
}
