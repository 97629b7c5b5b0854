/*
 * Main-thread handler for the favorites screen that acts on message.what codes. 18002 resets the
 * left view of the visible item matching a "position" extra. 18003 opens a conversation by
 * "threadId" unless the list is in edit mode. 18004 refreshes the title button, and 18005 starts a
 * swipe delete. 18006 clears a thread's favorite flag. Code 180001 and any unknown code are
 * ignored.
 */
package org.ralvoto.messages.activity;

import android.os.Handler;
import android.os.Message;

import org.ralvoto.messages.adapter.FavoriteListAdapter;
import org.ralvoto.messages.adapter.FavoriteListItem;
import org.ralvoto.messages.data.ConversationData;
import org.ralvoto.messages.ui.ComposeMessageActivity;
import org.ralvoto.messages.util.ItemState;
import org.ralvoto.messages.util.ItemSwipeDeleter;
import org.ralvoto.messages7pro.R;

final class FavoritesHandler extends Handler {
    final FavoritesActivity activity;

    FavoritesHandler(FavoritesActivity favoritesactivity) {
        activity = favoritesactivity;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        if (message.what == 180001) {
            return;
        }
        if (message.what == 18002) {
            int i = message.getData().getInt("position");
            // Only rows currently attached to the list view are checked. Each row's tag holds its
            // position as an Integer; a row whose cast fails throws and is skipped by the catch.
            for (int j = 0; j < activity.favoriteListView.getChildCount(); j++)
                try {
                    FavoriteListItem favoritelistitem = (FavoriteListItem) activity.favoriteListView.getChildAt(j);
                    if (favoritelistitem != null
                            && ((Integer) favoritelistitem.getTag()).intValue() == i) {
                        favoritelistitem.resetLeftView(false);
                    }
                } catch (Exception e) {
                    // children that are not favorite items are skipped
                }

            return;
        }
        if (message.what == 18003) {
            long l = message.getData().getLong("threadId");
            // In edit mode the tap does nothing, so opening a conversation and the
            // onConversationOpened call happen only outside it.
            if (!FavoriteListAdapter.editMode) {
                activity.startActivity(ComposeMessageActivity.createIntent(activity, l,
                        activity.getResources().getString(R.string.ed_favorites)));
                FavoritesActivity.onConversationOpened(activity);
            }
            return;
        }
        if (message.what == 18004) {
            activity.updateTitleButton();
            return;
        }
        if (message.what == 18005) {
            int k = message.getData().getInt("position");
            // Code 18005 marks the item as Deleting before starting the swipe deleter for it.
            activity.favoriteAdapter.getItemState(k).setState(ItemState.Deleting);
            new ItemSwipeDeleter(activity.favoriteListView,
                    activity.favoriteAdapter.getItemState(k)).start();
            return;
        }
        if (message.what == 18006) {
            long l1 = message.getData().getLong("threadId");
            FavoritesQueryHandler favoritesqueryhandler = FavoritesActivity.mQueryHandler;
            // The thread's favorite flag is written as 0 before the title button is refreshed to
            // match.
            ConversationData.setFavoriteFlag(activity, l1, 0);
            activity.updateTitleButton();
            return;
        } else {
            return;
        }
    }
}
