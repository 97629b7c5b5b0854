package org.ralvoto.messages.widget;

import b.c.a.l;
import b.c.a.s;

/**
 * Moves the magnifier back towards the centre as the cancel animation runs from 0 to 1.
 */
final class SearchIconMarginUpdateListener implements s {
    final PullDownView pullDownView;

    SearchIconMarginUpdateListener(PullDownView outer) {
        pullDownView = outer;
    }

    @Override
    public final void a(l animation) {
        int left = (int) ((Float) animation.c() * pullDownView.searchIconCenterMargin);
        if (left <= pullDownView.searchIconDefaultMargin) {
            left = pullDownView.searchIconDefaultMargin;
        }
        pullDownView.setSearchIconMargin(left);
    }
}
