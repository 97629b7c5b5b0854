/*
 * Feeds conversation rows from a cursor to a list. newView inflates a row, bindView builds a
 * ConversationData from the current cursor row and binds it, and getView wraps both to add
 * per-position state, the position tag, icon or delete-button mode and a fixed row height. The
 * static iconMode and delButtonStates are shared by every instance and are read on each getView
 * call. Content changes reach the registered ContentChangeListener only while an open cursor is
 * attached, and recycled rows are unbound.
 */
package org.ralvoto.messages.adapter;

import android.content.Context;
import android.content.res.Resources;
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

public final class ConversationListAdapter extends CursorAdapter implements
        android.widget.AbsListView.RecyclerListener {
    private final boolean enabled = false;
    private final String tag = "abc";
    private final Handler handler;
    private final LayoutInflater inflater;
    private final Context context;
    private ContentChangeListener changeListener;
    private boolean pending = false;
    /**
     * Static, so setting it through one adapter changes every instance; getView picks showIcon
     * when it is true and otherwise consults the delete-button state.
     */
    public static boolean iconMode = false;
    public static boolean editMode = false;
    /**
     * Per-position ConversationItem cache filled lazily by getItemState and keyed by list position
     * rather than thread id; nothing here clears it when the cursor changes.
     */
    private final SparseArray itemStates = new SparseArray();
    /**
     * 用此来保存删除按钮状态 ，Map key是position ，Map value 是删除按钮状态
     */
    public static Map<Integer, Boolean> delButtonStates = new HashMap<Integer, Boolean>();

    /**
     * Passes a null cursor with auto-requery off, so rows appear only after changeCursor supplies
     * one, and data changes arrive through onContentChanged instead of a requery.
     */
    public ConversationListAdapter(Context context2, Handler handler) {
        super(context2, null, false);
        context = context2;
        inflater = LayoutInflater.from(context2);
        this.handler = handler;
    }

    /**
     * Returns the cached state for a position and creates and stores one on the first request, so
     * two calls with position 3 give the same object; a negative position returns null.
     */
    public final ConversationItem getItemState(int position) {
        if (position < 0)
            return null;

        ConversationItem state = (ConversationItem) itemStates.get(position);
        if (state == null) {
            state = new ConversationItem(position);
            itemStates.put(position, state);
        }

        return state;
    }

    public final void setPending() {
        pending = true;
    }

    public final void setChangeListener(ContentChangeListener l) {
        changeListener = l;
    }

    /**
     * Also clears pending, so rows bound after this call get setScreenEnable(false) until
     * setPending is called again.
     */
    public final void setIconMode(boolean iconMode2) {
        iconMode = iconMode2;
        pending = false;
    }

    @Override
    public final void bindView(View view, Context context2, Cursor cursor) {
        // Only ConversationListItem rows are bound, and any other view is left as inflated; the
        // thread id is stored in the position's state so that state matches the conversation now
        // at that row.
        if (view instanceof ConversationListItem) {
            ConversationListItem headerView = (ConversationListItem) view;
            ConversationData conversation = ConversationData.fromCursor(context2, cursor);
            ConversationItem state = getItemState(cursor.getPosition());
            state.setThreadId(conversation.getThreadId());
            headerView.bind(context2, conversation, handler);
        }
        return;
    }

    @Override
    public final void changeCursor(Cursor cursor) {
        super.changeCursor(cursor);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup viewGroup) {
        // CursorAdapter.getView moves the cursor to the position and calls newView when
        // convertView is null, then bindView, so the row is already bound here; the cast needs the
        // inflated root to be a ConversationListItem.
        ConversationListItem headerView = (ConversationListItem) super.getView(
                position, convertView, viewGroup);
        ConversationItem state = getItemState(position);
        Resources res = context.getResources();
        // The height is reset from the dimension on every call and then copied into the layout
        // params below, so any other height stored in the state is overwritten.
        state.setHeight(res.getDimensionPixelSize(R.dimen.conversation_list_item_height));

        headerView.setTag(new Integer(position));

        headerView.setScreenEnable(pending);
        // Icon mode takes priority. Without it, a position mapped to true shows its delete button
        // at once, and a missing or false entry calls hitIcon.
        if (iconMode) {
            headerView.showIcon();
        } else {
            if (delButtonStates.get(new Integer(position)) != null
                    && ((Boolean) delButtonStates.get(new Integer(position)))
                    .booleanValue()) {
                headerView.showDelBtnFast();
            } else {
                headerView.hitIcon();
            }
        }
        // The zero height is only a starting value; the next line replaces it with the state's
        // height.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,0);
        params.height = state.getHeight();
        headerView.setLayoutParams(params);

        return headerView;
    }

    /**
     * 得到item view
     **/
    @Override
    public final View newView(Context context2, Cursor cursor, ViewGroup parent) {
        // Inflated against the parent to get its layout params but not attached, because the list
        // adds the row itself.
        View view = inflater.inflate(R.layout.conversation_list_item, parent, false);
        view.setWillNotCacheDrawing(true);
        view.setDrawingCacheEnabled(false);
        return view;
    }

    @Override
    protected final void onContentChanged() {
        // With auto-requery off, CursorAdapter calls this when its observer sees a change; nothing
        // is forwarded when no cursor is attached or it is closed, and the listener is optional.
        if (mCursor == null || mCursor.isClosed()) {
            return;
        } else {
            if (changeListener != null) {
                changeListener.onContentChanged();
            }
        }
        return;
    }

    /**
     * when view is moved to the scrap heap
     */
    @Override
    public final void onMovedToScrapHeap(View view) {
        // The list calls this when it recycles a row, so the row unbinds before reuse; the cast
        // assumes every row is a ConversationListItem.
        ConversationListItem header = (ConversationListItem) view;
        header.unbind();
        return;
    }
}
