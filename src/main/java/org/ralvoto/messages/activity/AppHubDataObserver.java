/*
 * Passes every change notification on the app hub table to the adapter. The adapter then requeries
 * its cursor and redraws, on the handler's thread.
 */
package org.ralvoto.messages.activity;

import android.database.ContentObserver;
import android.os.Handler;

final class AppHubDataObserver extends ContentObserver {
	final AppHubAdapter adapter;

	AppHubDataObserver(AppHubAdapter appHubAdapter, Handler handler) {
		super(handler);
		adapter = appHubAdapter;
	}

	public final void onChange(boolean selfChange) {
		super.onChange(selfChange);
		adapter.reloadCursor();
	}
}
