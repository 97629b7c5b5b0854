/*
 * Applies a visibility once an animation ends and then clears the animation from the view. For the
 * item's rightLayout it sets rightIcon's visibility and lays out the time view again. For
 * leftHeadLayout it sets editImage's visibility, and any other view gets the visibility itself.
 * The start and repeat callbacks do nothing.
 */
package org.ralvoto.messages.adapter;

import android.view.View;
import android.view.animation.Animation;

/**
 * Animation 监听器
 *
 */
final class FavoriteItemAnimationListener implements Animation.AnimationListener {
    final FavoriteListItem item;
    final View view;
    final int visibility;

    FavoriteItemAnimationListener(FavoriteListItem item, View view, int visibility) {
        this.item = item;
        this.view = view;
        this.visibility = visibility;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        if(this.view == item.rightLayout) {
            item.rightIcon.setVisibility(this.visibility);
            item.layoutTimeView();
        } else if(this.view == item.leftHeadLayout) {
            item.editImage.setVisibility(this.visibility);
        } else {
            this.view.setVisibility(this.visibility);
        }

        this.view.clearAnimation();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
