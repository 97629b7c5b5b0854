package org.ralvoto.messages.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * End of the cancel animation: the search bar at the top goes away and the list's header bar shows
 * again.
 */
final class PullDownViewListener extends AnimatorListenerAdapter {
    final PullDownView pullDownView;

    PullDownViewListener(PullDownView outer) {
        pullDownView = outer;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        pullDownView.searchLayout.setVisibility(View.GONE);
    }
}
