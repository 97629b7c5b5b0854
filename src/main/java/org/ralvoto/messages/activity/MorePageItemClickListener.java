/*
 * Opens the URL stored on the list's last row, which AppHubAdapter fills with the hub page
 * address, in a viewer app. Taps on every other row are ignored here.
 */
package org.ralvoto.messages.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import org.ralvoto.apphelper.apphub.MyDownloadAppHubItem;

final class MorePageItemClickListener implements AdapterView.OnItemClickListener {
	final MorePage page;

	MorePageItemClickListener(MorePage morePage) {
		page = morePage;
	}

	public final void onItemClick(AdapterView<?> arg0, View view,
			int position, long id) {
		// The last index is count - 1. With 3 records and the more row, that is position 3.
		if (position == page.listView.getCount() - 1) {
			MyDownloadAppHubItem item = (MyDownloadAppHubItem) view;
			Intent intent = new Intent(
					"android.intent.action.VIEW", Uri
							.parse(item.getApkUrl()));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			page.startActivity(intent);
		}
	}
}
