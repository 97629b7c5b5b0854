/*
 * Declares six boolean callbacks for touch events and pulls at the top or bottom of a list view;
 * the pull variants and onMotionMove also take an int.
 */
package org.ralvoto.messages.widget;

import android.view.MotionEvent;

public interface OverScrollListener {
    public boolean onListViewBottomAndPullUp(MotionEvent motionEvent, int n2);

    public boolean onListViewTopAndPullDown(MotionEvent motionEvent, int n2);

    public boolean onListViewTopAndPullUp(MotionEvent motionEvent, int n2);

    public boolean onMotionDown(MotionEvent motionEvent);

    public boolean onMotionMove(MotionEvent motionEvent, int n2);

    public boolean onMotionUp(MotionEvent motionEvent);
}
