package org.ralvoto.messages.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * 可平滑滚动内容的布局，用于列表的上拉/下拉回弹和标题栏的移出
 */
public class ScrollLayout extends LinearLayout {
    private final Scroller scroller;

    public ScrollLayout(Context context) {
        this(context, null);
    }

    public ScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
    }

    /**
     * Scrolls the content from where it is to (x, y) over duration ms.
     */
    public void smoothScrollTo(int x, int y, int duration) {
        scroller.startScroll(getScrollX(), getScrollY(), x - getScrollX(), y - getScrollY(), duration);
        invalidate();
    }

    /**
     * Adds (dx, dy) to where the content is going, so successive calls add up.
     */
    public void smoothScrollBy(int dx, int dy) {
        smoothScrollTo(scroller.getFinalX() + dx, scroller.getFinalY() + dy, 250);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }
}
