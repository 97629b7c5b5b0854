/*
 * Binds a cursor of conversations to favorite_list_item rows and keeps a ConversationItem record
 * for each position, holding thread id and row height. newView inflates a row, and bindView builds
 * ConversationData from the current cursor row and binds it. getView then applies screen enabling,
 * the icon or delete-button mode, and the stored height. Icon mode and delete-button states are
 * static, so every instance shares them. Rows moved to the scrap heap are unbound, and content
 * changes go to a ContentChangeListener2 while the cursor is open.
 */
package org.ralvoto.messages.adapter;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CursorAdapter;

import java.util.HashMap;
import java.util.Map;

import org.ralvoto.messages.data.ConversationData;
import org.ralvoto.messages.util.ConversationItem;
import org.ralvoto.messages7pro.R;

/**
 * FavoriteListItem 的 Adapter
 */
public final class FavoriteListAdapter extends CursorAdapter implements AbsListView.RecyclerListener {
    public static boolean editMode = false;
    public static boolean iconMode = false;
    private final boolean stableIds = false;
    private final String label = "abc";
    private boolean screenEnabled = false;
    /**
     * Keyed by cursor position and filled lazily by getItemState; changeCursor does not clear it.
     */
    private final SparseArray itemStates = new SparseArray();
    private final Context context;
    private final LayoutInflater inflater;
    private final Handler handler;
    private ContentChangeListener2 changeListener;
    /**
     * Position to whether that row shows its delete button; a missing entry counts as false.
     */
    public static Map<Integer, Boolean> delButtonStates = new HashMap<Integer, Boolean>();

    public FavoriteListAdapter(Context context, Handler handler) {
        // Starts with no cursor and autoRequery off; data arrives later through changeCursor.
        super(context, (Cursor)null, false);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.handler = handler;
    }

    /**
     * Negative positions give null; otherwise the record is created on first request, so two calls
     * for position 3 return the same object.
     */
    public final ConversationItem getItemState(int position) {
        if(position < 0) {
            return null;
        } else {
            ConversationItem state = (ConversationItem)this.itemStates.get(position);
            if(state == null) {
                state = new ConversationItem(position);
                this.itemStates.put(position, state);
            }

            return state;
        }
    }

    public final void enableScreen() {
        this.screenEnabled = true;
    }

    public final void setChangeListener(ContentChangeListener2 changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * iconMode is static, so this affects every instance; it also clears screenEnabled, which
     * stays off until enableScreen is called again.
     */
    public final void setIconMode(boolean iconMode){
        this.iconMode = iconMode;
        this.screenEnabled = false;
    }

    @Override
    public final void bindView(View view, Context context, Cursor cursor) {
        if(view instanceof FavoriteListItem) {
            FavoriteListItem fItem = (FavoriteListItem)view;
            ConversationData data = ConversationData.fromCursor(context, cursor);
            // cursor.getPosition is the same index getView later passes to getItemState.
            this.getItemState(cursor.getPosition()).setThreadId(data.getThreadId());
            fItem.bind(context,data,handler);
        }
    }

    @Override
    public final void changeCursor(Cursor cursor) {

        super.changeCursor(cursor);
    }

    @Override
    public final View getView(int position, View view, ViewGroup group) {
        // super.getView moves the cursor and calls newView and bindView; the cast relies on
        // newView inflating a FavoriteListItem.
        FavoriteListItem item = (FavoriteListItem)super.getView(position, view, group);
        ConversationItem state = this.getItemState(position);
        state.setHeight(this.context.getResources().getDimensionPixelSize(R.dimen.conversation_list_item_height));
        item.setTag(new Integer(position));
        item.setScreenEnable(this.screenEnabled);

        // Icon mode takes precedence; otherwise a row marked true shows its delete button
        // immediately, and any other row hides the icon.
        if(this.iconMode){
            item.showIcon();
        }else if(delButtonStates.get(new Integer(position)) != null && (((Boolean)delButtonStates.get(new Integer(position))).booleanValue() == true)){
            item.showDelBtnFast();
        }else{
            item.hitIcon();
        }
        Context context = this.context;
        // -1 is MATCH_PARENT for the width; the height of 0 is replaced by the stored dimen
        // height.
        ViewGroup.LayoutParams params = new AbsListView.LayoutParams(-1, 0);
        params.height = state.getHeight();
        item.setLayoutParams(params);
        return item;
    }

    @Override
    public final View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = this.inflater.inflate(R.layout.favorite_list_item, parent, false);
        view.setWillNotCacheDrawing(true);
        view.setDrawingCacheEnabled(false);
        return view;
    }

    @Override
    protected final void onContentChanged() {
        // super is not called, so there is no automatic requery; the listener must handle reloads.
        if(this.mCursor != null && !this.mCursor.isClosed() && this.changeListener != null) {
            this.changeListener.onChanged();
        }

    }

    /**
     * The cast assumes every recycled view is a FavoriteListItem; unbinding detaches it from its
     * old data.
     */
    @Override
    public final void onMovedToScrapHeap(View view) {
        ((FavoriteListItem)view).unbind();
    }
}
