/*
 * Moves the search icon on each animation frame by scaling its center margin with the animated
 * value, never letting it go below the default margin.
 */
package org.ralvoto.messages.widget;

import android.animation.ValueAnimator;
import android.util.Log;

final class SearchIconUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final SearchClickListener clickListener;

    SearchIconUpdateListener(SearchClickListener outer) {
        clickListener = outer;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float animFraction = (Float) animation.getAnimatedValue();
        // With a center margin of 200 and a value of 0.3 this gives 60; if the default margin is
        // 80, 80 is used instead.
        int left = (int)(animFraction*clickListener.pullDownView.searchIconCenterMargin);
        if (left <= clickListener.pullDownView.searchIconDefaultMargin ) {
            left = clickListener.pullDownView.searchIconDefaultMargin;
        }
        clickListener.pullDownView.setSearchIconMargin(left);

        Log.i("PullDownView","---:"+animFraction+"------icon left:"+left);
    }

}
