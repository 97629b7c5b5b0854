/*
 * Applies a stored visibility to a ConversationListItem part when a slide animation ends. The
 * right layout's end sets the detail button image and re-places the time, the left head's end sets
 * the edit image, and any other view gets the visibility itself; the animation is then cleared.
 */
package org.ralvoto.messages.adapter;

import android.view.View;
import android.view.animation.Animation;

/**
 * 滑动动画结束时设置目标视图的可见性
 */
final class SlideAnimationListener implements Animation.AnimationListener {
    final ConversationListItem item;
    final View view;
    final int visibility;

    SlideAnimationListener(ConversationListItem item2, View view, int visibility) {
        item = item2;
        this.view = view;
        this.visibility = visibility;
    }

    public final void onAnimationStart(Animation animation) {
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationEnd(Animation animation) {
        if (view == item.rightLayout) {
            item.detailButtonImage.setVisibility(visibility);
            item.layoutTimeView();
        } else if (view == item.leftHeadLayout) {
            item.editImage.setVisibility(visibility);
        } else {
            view.setVisibility(visibility);
        }
        view.clearAnimation();
    }
}
