package org.ralvoto.messages.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.ralvoto.messages.util.ConversationItem;
import org.ralvoto.messages.util.ItemState;

/**
 * 列表控件：在顶部下拉、在底部上拉时通知 OverScrollListener
 */
public class ScrollOverListView extends ListView {
    /**
     * Set by a row while it is swiped sideways; the list then leaves the gesture to the row.
     */
    public static boolean mHasItemMoveX = false;

    private OverScrollListener onScrollOverListener = new EmptyOverScrollListener(this);

    /**
     * Raw y of the last event, so a move's delta is positive downwards.
     */
    private int lastY;

    public ScrollOverListView(Context context) {
        super(context);
    }

    public ScrollOverListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollOverListener(OverScrollListener listener) {
        onScrollOverListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A down always passes here, even when a row then takes the gesture.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastY = (int) ev.getRawY();
            onScrollOverListener.onMotionDown(ev);
        } else if (mHasItemMoveX) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int y = (int) ev.getRawY();
        switch (ev.getAction()) {
        case MotionEvent.ACTION_MOVE:
            int delta = y - lastY;
            lastY = y;
            if (onScrollOverListener.onMotionMove(ev, delta)) {
                return true;
            }
            if (!mHasItemMoveX && isAtTop()) {
                if (delta > 0 ? onScrollOverListener.onListViewTopAndPullDown(ev, delta)
                        : onScrollOverListener.onListViewTopAndPullUp(ev, delta)) {
                    return true;
                }
            }
            if (!mHasItemMoveX && delta < 0 && isAtBottom()
                    && onScrollOverListener.onListViewBottomAndPullUp(ev, delta)) {
                return true;
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (onScrollOverListener.onMotionUp(ev)) {
                return true;
            }
            break;
        default:
            break;
        }
        return super.onTouchEvent(ev);
    }

    private boolean isAtTop() {
        return getFirstVisiblePosition() == 0
                && (getChildCount() == 0 || getChildAt(0).getTop() >= getListPaddingTop());
    }

    private boolean isAtBottom() {
        return getLastVisiblePosition() == getCount() - 1 && (getChildCount() == 0
                || getChildAt(getChildCount() - 1).getBottom() <= getHeight() - getListPaddingBottom());
    }

    /**
     * Lays the rows out again, e.g. while a deleted row shrinks.
     */
    public void notifyDataSetChanged() {
        ListAdapter adapter = getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        if (adapter instanceof BaseAdapter) {
            ((BaseAdapter) adapter).notifyDataSetChanged();
        }
    }

    /**
     * The row has shrunk away; its position's state is made whole again for the row that the
     * next query brings to that position.
     */
    public void onItemDelete(ConversationItem item) {
        item.setState(ItemState.Normal);
        item.setProgress(1.0F);
    }
}
