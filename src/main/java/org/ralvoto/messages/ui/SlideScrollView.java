/*
 * ScrollView for a SlideView that recomputes after each layout how far its first child can scroll.
 * It shows the SlideView's controller whenever scrolling lands at the top or at or past that
 * limit.
 */
package org.ralvoto.messages.ui;

import android.content.Context;
import android.widget.ScrollView;

final class SlideScrollView extends ScrollView
{
    private int scrollRange;

    SlideScrollView(SlideView slideview, Context context)
    {
        super(context);
        this.slideView = slideview;
    }

    protected final void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);
        // With no child, scrollRange keeps its previous value, and it is 0 before the first
        // layout.
        if (getChildCount() > 0)
        {
            int childHeight = getChildAt(0).getHeight();
            int viewHeight = getHeight();
            if (viewHeight < childHeight)
            {
                // Example: child 1500 px tall in a 1000 px view gives scrollRange 500; a child
                // that fits gives 0, so every scroll position counts as the end.
                scrollRange = childHeight - viewHeight;
            }
            else
                scrollRange = 0;
        }
    }

    // Shows the controller once the top or the bottom of the content is reached
    protected final void onScrollChanged(int l, int t, int oldl, int oldt)
    {
        // The controller is optional; without one, scrolling has no effect here.
        if ((t == 0 || t >= this.scrollRange) && slideView.controller != null)
            slideView.controller.show();
    }

    final SlideView slideView;
}
