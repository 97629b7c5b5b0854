/*
 * On a package broadcast, walks every app hub record and deletes those whose package is now
 * installed. The adapter is reloaded after each deletion and notified once more at the end.
 */
package org.ralvoto.messages.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;

import org.ralvoto.apphelper.apphub.AppDownloadManager;
import org.ralvoto.apphelper.apphub.AppHubDatabase;

final class MorePagePackageReceiver extends BroadcastReceiver {
	final MorePage page;

	MorePagePackageReceiver(MorePage morePage) {
		page = morePage;
	}

	public final void onReceive(Context paramContext, Intent paramIntent) {
		Log.i("abc", "-------have package install check and remove from my database");
		Cursor cursor = AppHubDatabase.getInstance(this.page.appContext)
				.queryAll();

		// The cursor starts before the first row, so calling moveToNext once per iteration reads
		// row i. Column 2 holds the package name, as in AppHubAdapter.
		for (int i = 0; i < cursor.getCount(); i++) {
			cursor.moveToNext();
			String str = cursor.getString(2);
			if (AppDownloadManager.getInstance(this.page.appContext)
					.isInstalled(str)) {
				AppHubDatabase.getInstance(this.page.appContext).deleteByPackName(str);
				page.adapter.reloadCursor();
				Log.i("abc", "-------delete the installed package---" + str);
			} else {
				Log.i("abc", "-------installed is not in my database---" + str);
			}
		}
		// This local cursor is closed here; the adapter keeps its own cursor from reloadCursor.
		cursor.close();
		page.adapter.notifyDataSetChanged();
	}
}
