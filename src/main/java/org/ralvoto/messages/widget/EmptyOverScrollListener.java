/*
 * Implements all six OverScrollListener callbacks as methods that ignore their event and any
 * offset and return false, so a ScrollOverListView holding this listener gets no extra over-scroll
 * or touch behaviour from it.
 */
package org.ralvoto.messages.widget;

import android.view.MotionEvent;

final class EmptyOverScrollListener
implements OverScrollListener {
    final ScrollOverListView listView;

    /**
     * Takes the owning list view; storing it is the constructor's only work.
     */
    EmptyOverScrollListener(ScrollOverListView sv) {
        this.listView = sv;
    }

    @Override
    public final boolean onListViewBottomAndPullUp(MotionEvent e, int y) {
        return false;
    }

    @Override
    public final boolean onListViewTopAndPullDown(MotionEvent e, int y) {
        return false;
    }

    @Override
    public final boolean onListViewTopAndPullUp(MotionEvent e, int y) {
        return false;
    }

    @Override
    public final boolean onMotionDown(MotionEvent e) {
        return false;
    }

    @Override
    public final boolean onMotionMove(MotionEvent e, int delta) {
        return false;
    }

    @Override
    public final boolean onMotionUp(MotionEvent e) {
        return false;
    }
}
