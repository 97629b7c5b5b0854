package org.ralvoto.messages.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import org.ralvoto.messages.widget.ScrollOverListView;

/**
 * 滑动删除
 *
 */
public final class ItemSwipeDeleter extends AnimatorListenerAdapter implements ValueAnimator.AnimatorUpdateListener {

    private final ValueAnimator animator;
    private final ConversationItem item;
    private final ScrollOverListView listView;

    private final boolean started = false;
    private final String tag = "abc";

    /**
     * Registers itself with the new animator under both implemented interfaces.
     */
    public ItemSwipeDeleter(final ScrollOverListView view, ConversationItem convItem) {
        listView = view;
        item = convItem;
        animator = ValueAnimator.ofFloat(1.0F, 0.0F);
        animator.setDuration(300L);
        animator.addUpdateListener(this);
        animator.addListener(this);
    }

    /**
     * 开始
     */
    public final void start() {
        animator.start();
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator anim) {
        // The animated value is a boxed Float. The list is redrawn only while progress stays above
        // zero.
        item.setProgress((Float) anim.getAnimatedValue());
        if (item.getProgress() > 0) {
            listView.notifyDataSetChanged();
        }
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // Removal is handed to the list once the animation ends.
        listView.onItemDelete(item);
    }
}
