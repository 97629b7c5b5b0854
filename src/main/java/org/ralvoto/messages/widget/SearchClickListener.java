/*
 * Enters search mode on a tap: it sets the global searching flag, animates the search icon from
 * its centered margin to its default, and slides in the cancel button and the right-hand image. It
 * then sends message 1006 to the view's handler, focuses the edit field with the keyboard shown
 * and attaches the cancel listener.
 */
package org.ralvoto.messages.widget;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import org.ralvoto.messages.RalvotoMessage;
import org.ralvoto.messages.util.MessageUtils3;

final class SearchClickListener implements View.OnClickListener {
    final PullDownView pullDownView;

    SearchClickListener(PullDownView outer) {
        pullDownView = outer;
    }

    @Override
    public final void onClick(View v) {
        // Returns at once while a search is active, so a repeated tap does not restart the
        // animations or send the message again.
        if (pullDownView.searchActive) return;
        pullDownView.setCoverListViewVisiable(View.VISIBLE);
        RalvotoMessage.mIsSearching = true;

        // Runs from 1 to 0, so SearchIconUpdateListener moves the icon from its center margin down
        // toward its default margin.
        ValueAnimator btnAnimation = ValueAnimator.ofFloat(1f, 0f);
        btnAnimation.addListener(new SearchAnimationListener(this));
        btnAnimation.addUpdateListener(new SearchIconUpdateListener(this));
        btnAnimation.setDuration(PullDownView.animationDuration);
        btnAnimation.start();

        pullDownView.slideView(pullDownView.cancelButton, 0, pullDownView.cancelButton.getWidth() + MessageUtils3.dipToPx(pullDownView.context, 20.0F), 0);

        pullDownView.searchEditRightImage.setVisibility(View.VISIBLE);

        // The image is made visible first so its slide can be seen, and it uses the same distance
        // as the cancel button (its width plus 20 dp) in the opposite direction.
        pullDownView.slideView(pullDownView.searchEditRightImage, View.GONE, 0, -(pullDownView.cancelButton.getWidth() + MessageUtils3.dipToPx(pullDownView.context, 20.0F)));


        Message m = new Message();
        Bundle data = new Bundle();
        data.putBoolean("hit_title", true);
        m.what = 1006;
        m.setData(data);
        pullDownView.handler.sendMessage(m);

        // Touch-mode focus must be enabled before requestFocus, or the field is not focused in
        // touch mode and the keyboard has no target.
        pullDownView.searchEdit.setFocusableInTouchMode(true);
        pullDownView.searchEdit.requestFocus();
        pullDownView.showSearchKeyboard(pullDownView.searchEdit);
        pullDownView.cancelButton.setOnClickListener(pullDownView.cancelSearchListener);
        pullDownView.onSearchStarted();
    }

}
