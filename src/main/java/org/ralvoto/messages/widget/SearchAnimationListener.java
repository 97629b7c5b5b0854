/*
 * Shows the cancel button when the search icon animation starts. When it ends, the icon is set to
 * its default margin, so it settles there whatever the last frame set.
 */
package org.ralvoto.messages.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class SearchAnimationListener extends AnimatorListenerAdapter {
    final SearchClickListener clickListener;

    SearchAnimationListener(SearchClickListener outer) {
        clickListener = outer;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        clickListener.pullDownView.cancelButton.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        clickListener.pullDownView.setSearchIconMargin(clickListener.pullDownView.searchIconDefaultMargin);

    }

}
