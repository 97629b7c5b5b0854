/*
 * Resizes the page's list each time the adapter reports reloaded data, so the list height follows
 * the row count.
 */
package org.ralvoto.messages.activity;

final class MorePageRefreshCallback implements OnDataChangedListener {
	final MorePage page;

	MorePageRefreshCallback(MorePage morePage) {
		page = morePage;
	}

	@Override
	public final void onDataChanged() {
		page.resizeListView(page.listView);
	}
}
