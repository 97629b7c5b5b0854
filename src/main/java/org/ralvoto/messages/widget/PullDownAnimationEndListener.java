package org.ralvoto.messages.widget;

import android.view.View;
import android.view.animation.Animation;

/**
 * Gives the slid view its visibility when the slide ends.
 */
final class PullDownAnimationEndListener implements Animation.AnimationListener {
    final PullDownView pullDownView;
    private final View view;
    private final int visibility;

    PullDownAnimationEndListener(PullDownView outer, View view, int visibility) {
        pullDownView = outer;
        this.view = view;
        this.visibility = visibility;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        view.setVisibility(visibility);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
