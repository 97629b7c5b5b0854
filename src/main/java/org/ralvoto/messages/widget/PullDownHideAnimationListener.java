package org.ralvoto.messages.widget;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the cover of the list's header bar when its fade-out ends.
 */
final class PullDownHideAnimationListener implements Animation.AnimationListener {
    final PullDownView pullDownView;

    PullDownHideAnimationListener(PullDownView outer) {
        pullDownView = outer;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        pullDownView.coverSearchHeadBg.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
