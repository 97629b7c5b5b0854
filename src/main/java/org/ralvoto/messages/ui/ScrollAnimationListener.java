/*
 * Blocks touch on CustomerScrollView while its content animation runs. When the animation ends, it
 * clears the animation, lays the content out at savedBounds, empties the bounds and re-enables
 * touch.
 */
package org.ralvoto.messages.ui;

import android.view.animation.Animation;

final class ScrollAnimationListener implements Animation.AnimationListener {
	final CustomerScrollView scrollView;

    ScrollAnimationListener(CustomerScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        scrollView.contentView.clearAnimation();
        // layout must run before setEmpty, because it reads the saved bounds.
        scrollView.contentView.layout(scrollView.savedBounds.left, scrollView.savedBounds.top, scrollView.savedBounds.right, scrollView.savedBounds.bottom);
        scrollView.savedBounds.setEmpty();
        scrollView.touchEnabled = true;
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        scrollView.touchEnabled = false;
    }
}
