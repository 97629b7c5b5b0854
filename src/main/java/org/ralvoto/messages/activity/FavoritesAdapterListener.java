/*
 * Content change listener that re-runs the favorites query on the activity whenever the favorites
 * adapter reports a change.
 */
package org.ralvoto.messages.activity;

import org.ralvoto.messages.adapter.ContentChangeListener2;

final class FavoritesAdapterListener implements ContentChangeListener2 {
	final FavoritesActivity activity;

	FavoritesAdapterListener(FavoritesActivity favoritesactivity) {
		activity = favoritesactivity;
	}

	@Override
	public final void onChanged() {
		activity.queryFavorites();
	}
}
