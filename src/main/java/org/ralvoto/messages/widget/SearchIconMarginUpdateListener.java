package org.ralvoto.messages.widget;

import android.animation.ValueAnimator;

/**
 * Moves the magnifier back towards the centre as the cancel animation runs from 0 to 1.
 */
final class SearchIconMarginUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final PullDownView pullDownView;

    SearchIconMarginUpdateListener(PullDownView outer) {
        pullDownView = outer;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        int left = (int) ((Float) animation.getAnimatedValue() * pullDownView.searchIconCenterMargin);
        if (left <= pullDownView.searchIconDefaultMargin) {
            left = pullDownView.searchIconDefaultMargin;
        }
        pullDownView.setSearchIconMargin(left);
    }
}
