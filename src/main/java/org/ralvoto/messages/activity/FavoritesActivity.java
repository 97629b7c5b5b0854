/*
 * Shows the conversations marked favorite in an over-scrollable list, with an edit mode and
 * per-row delete buttons, and reports the favorite count in the title and by broadcast. onStart
 * runs two queries through the static query handler, one for all favorites and one for unread
 * favorites. Results come back through FavoritesQueryHandler, while row actions arrive through
 * FavoritesHandler and the adapter's change listener. Edit state lives in the static sIsEdit and
 * hasDelButShow together with FavoriteListAdapter.delButtonStates, and onPause and onResume reset
 * it. Pulling past the top or bottom moves the ScrollLayout by half the drag, and it springs back
 * on release.
 */
package org.ralvoto.messages.activity;

import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SqliteWrapper;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belrotor.ioslikeui.multilangsupport.MultiLanguageBaseActivity;

import java.util.Map;

import org.ralvoto.messages.adapter.ContentChangeListener2;
import org.ralvoto.messages.adapter.FavoriteListAdapter;
import org.ralvoto.messages.adapter.FavoriteListItem;
import org.ralvoto.messages.data.ConversationData;
import org.ralvoto.messages.util.MessageUtils3;
import org.ralvoto.messages.widget.OverScrollListener;
import org.ralvoto.messages.widget.ScrollLayout;
import org.ralvoto.messages.widget.ScrollOverListView;
import org.ralvoto.messages7pro.R;

public class FavoritesActivity extends MultiLanguageBaseActivity implements
		OnClickListener, OnScrollListener, OverScrollListener {

	ScrollOverListView favoriteListView;

	/**
	 * Static and replaced in each onCreate, so it refers to the handler of the most recently
	 * created instance.
	 */
	public static FavoritesQueryHandler mQueryHandler;

	FavoriteListAdapter favoriteAdapter;

	TextView titleTextView;

	/**
	 * True while some row's delete button is shown. In that state the title button reads as
	 * finish, and tapping it hides the buttons instead of toggling edit mode.
	 */
	public static boolean hasDelButShow = false;

	private FavoritesHandler favoriteHandler;

	/**
	 * Message codes shared with the handler and adapter; in this class only
	 * REFRESH_BUTTON_SELECTED_STATUS is sent.
	 */
	public static final int REFRESH_BUTTON_SELECTED_STATUS = 18002;

	public static final int REFRESH_CONVERSATION_LIST = 180001;

	public static final int LISTVIEW_ITEAM_CLICKED = 18003;

	public static final int UPDATE_TITLE_BUTTON = 18004;

	public static final int DELETE_ITEM = 18005;

	public static final int REMOVE_FROM_FAVORITE = 18006;

	public static boolean sIsEdit = false;

	public static int positionOfViewDelBut = -1;

	private Button editButton;
	
	private  RelativeLayout.LayoutParams topLineParams;
	
	/**
	 * Set once a pull past the bottom or top edge begins, so later moves keep following it until
	 * onMotionUp clears both flags.
	 */
	private boolean bottomPulled = false;
	
	private  boolean topPulled = false;
	
	boolean scrolled = false;

	private ScrollLayout scrollLayout;

	final void queryFavorites() {
		try {
			// The two queries share one handler and are told apart by their tokens: the first
			// selects all favorites, the second only the unread ones.
			ConversationData.startQuery(mQueryHandler,
					17011,
					"is_favorite = 1");
			ConversationData.startQuery(mQueryHandler,
					17013,
					"is_favorite = 1 AND read = 0");

		} catch (SQLiteException e) {

			// A SQLite failure while starting either query goes to
			// SqliteWrapper.checkSQLiteException instead of propagating.
			SqliteWrapper.checkSQLiteException(this, e);
		}
	}

	/**
	 * shows the favorite count in the title and broadcasts it
	 */
	void updateTitleCount(int count) {
		String title = getApplicationContext().getResources().getString(R.string.ed_favorites);
		// A count of zero or less shows the bare title; a count of 3 shows the title followed by "
		// (3)".
		titleTextView.setText(count > 0 ? title + " (" + count + ")" : title);
		Intent intent = new Intent("org.ralvoto.messages7.FAVORITES_ACTION");
		intent.putExtra("message_count", count);
		// The broadcast carries the same count under "message_count".
		getApplicationContext().sendBroadcast(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_edit_btn:
			// With delete buttons visible, the button acts as finish: each shown button is cleared
			// in delButtonStates and a refresh message with its position is sent, without toggling
			// edit mode.
			if (hasDelButShow) {
				for (Map.Entry<Integer, Boolean> entry : FavoriteListAdapter.delButtonStates
						.entrySet()) {
					if (((Boolean) entry.getValue()).booleanValue()) {
						Message message = new Message();
						Bundle bundle = new Bundle();
						bundle.putInt("position", ((Integer) entry.getKey())
								.intValue());
						message.setData(bundle);
						FavoriteListAdapter.delButtonStates.put(((Integer) entry
								.getKey()).intValue(), Boolean.valueOf(false));
						message.what = FavoritesActivity.REFRESH_BUTTON_SELECTED_STATUS;
						favoriteHandler.sendMessage(message);
					}
				}
				hasDelButShow = false;
				updateTitleButton();
			} else {
				// Otherwise the tap toggles edit mode and redraws the rows with the edit icons on
				// or off.
				sIsEdit = !sIsEdit;
				updateTitleButton();
				if (favoriteAdapter != null) {
					favoriteAdapter.setIconMode(sIsEdit);
					favoriteAdapter.notifyDataSetChanged();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favorite_activity);
		favoriteListView = (ScrollOverListView) findViewById(R.id.favorite_list_view);
		favoriteListView.setOnScrollListener(this);
		favoriteListView.setOnScrollOverListener(this);
		editButton = (Button) findViewById(R.id.title_edit_btn);
		scrollLayout = (ScrollLayout) findViewById(R.id.scroll_layout);
		editButton.setOnClickListener(this);
		titleTextView = ((TextView) findViewById(R.id.title_textview));
		// Assigned here, before onStart runs queryFavorites, which reads this static handler.
		mQueryHandler = new FavoritesQueryHandler(this, getContentResolver());
		favoriteHandler = new FavoritesHandler(this);
		// One-dip-high line parameters reused by every top pull; the margins and the top rule are
		// applied on each pull.
		topLineParams = new RelativeLayout.LayoutParams(
                  RelativeLayout.LayoutParams.MATCH_PARENT, MessageUtils3.dipToPx(this, 1.0F));
		favoriteAdapter = new FavoriteListAdapter(this, favoriteHandler);
		favoriteAdapter.setChangeListener(adapterListener);
		favoriteListView.setAdapter(favoriteAdapter);
		// The adapter is also the recycler listener, so it is notified when rows are recycled.
		favoriteListView.setRecyclerListener(favoriteAdapter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// On pause, any row whose delete button is open is closed quickly. The row tag holds the
		// adapter position used to look up delButtonStates.
		for (int i = 0; i < favoriteListView.getChildCount(); i++) {
			try {
				// A child that is not a FavoriteListItem, or that lacks a tag or a map entry,
				// throws inside the try and is skipped.
				FavoriteListItem item = (FavoriteListItem) favoriteListView.getChildAt(i);
				if (item != null) {
					int position = ((Integer) item.getTag()).intValue();
					boolean isShown = FavoriteListAdapter.delButtonStates.get(position)
										.booleanValue();
					if (isShown) {
						item.hitDelBtnFast();
						updateTitleButton();
					}
				}
			} catch (Exception e) {

			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Returning to the screen always leaves edit mode. This method does not clear
		// hasDelButShow, so the title button still reads finish if that flag is set.
		if (favoriteAdapter != null) {
			favoriteAdapter.enableScreen();
			if (sIsEdit || hasDelButShow) {
				sIsEdit = false;
				favoriteAdapter.setIconMode(sIsEdit);
				favoriteAdapter.enableScreen();
				favoriteAdapter.notifyDataSetChanged();
				updateTitleButton();
			}
		}

	}

	/**
	 * Once a thread has been opened here, an empty result no longer switches the tab away.
	 */
	static void onConversationOpened(FavoritesActivity activity) {
		activity.scrolled = true;
	}

	public void updateTitleButton() {
		// The button reads finish whenever edit mode or a delete button is active, and edit
		// otherwise.
		editButton.setText((hasDelButShow || sIsEdit) ? R.string.elp_notification_finish_text
				: R.string.elp_notification_edit_text);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Running the queries on every start refreshes the list and count after returning from
		// another screen.
		queryFavorites();
	}

	private final ContentChangeListener2 adapterListener = new FavoritesAdapterListener(this);

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		 
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// Every scroll callback calls enableScreen on the adapter.
		if (favoriteAdapter != null) {
			favoriteAdapter.enableScreen();
		}
	}

	@Override
	public boolean onMotionDown(MotionEvent event) {
		 
		return false;
	}

	@Override
	public boolean onMotionUp(MotionEvent event) {
		
			// Releasing the touch ends both pulls, springs the layout back to 0 over 300 ms and
			// hides the top line on the first visible row.
			topPulled = false;
			bottomPulled = false;
			scrollLayout.smoothScrollTo(0, 0, 300);
			View v = favoriteListView.getChildAt(0);
			if (v != null) {
				v.findViewById(R.id.iteam_top_line).setVisibility(View.GONE);
			}
			return false;
	}

	@Override
	public boolean onMotionMove(MotionEvent ev, int delta) {
		// Moves are consumed only while a pull is under way; the bottom pull takes priority if
		// both flags are set.
		if (bottomPulled) {
			return onListViewBottomAndPullUp(ev, delta);
		} else if (topPulled) {
			return onListViewTopAndPullDown(ev, delta);
		}
		return false;
	}

	@Override
	public boolean onListViewTopAndPullDown(MotionEvent ev, int distance) {
		topPulled = true;
		// The layout moves by half the drag, rounded up: a 7 px drag moves it 4 px.
		int delta = (int) Math.ceil(distance / 2.0);
		scrollLayout.smoothScrollBy(0, -delta);
		View v = favoriteListView.getChildAt(0);
		 
		// The top line starts 67 dip from the left in edit mode and 30 dip otherwise.
		int leftMargin = (sIsEdit) ? 67 : 30;
		if (v != null) {
			topLineParams.setMargins(MessageUtils3.dipToPx(this, (float) leftMargin), 0, 0, 0);
			topLineParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			v.findViewById(R.id.iteam_top_line).setVisibility(View.VISIBLE);
			v.findViewById(R.id.iteam_top_line).setLayoutParams(topLineParams);
			v.findViewById(R.id.iteam_top_line).invalidate();
		}
		return true;
	}

	@Override
	public boolean onListViewTopAndPullUp(MotionEvent ev, int delta) {
		// An upward pull at the top is not handled, so the event goes on to the list.
		return false;
	}

	@Override
	public boolean onListViewBottomAndPullUp(MotionEvent ev, int delta) {
		bottomPulled = true;
		// Uses the same halving as the top pull: a 5 px move scrolls by 3 px.
		int rate = (int) Math.ceil(delta / 2.0);
		scrollLayout.smoothScrollBy(0, -rate);
		return true;
	}

}
