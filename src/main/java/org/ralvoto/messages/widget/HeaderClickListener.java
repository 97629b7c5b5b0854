/*
 * Opens search when the list header is tapped, but only outside edit mode and while the search
 * header cover is not already showing.
 */
package org.ralvoto.messages.widget;

import android.util.Log;
import android.view.View;

import org.ralvoto.messages.RalvotoMessage;

final class HeaderClickListener implements View.OnClickListener {
    final PullDownView pullDownView;

    HeaderClickListener(PullDownView outer) {
        pullDownView = outer;
    }

    @Override
    public final void onClick(View view) {
        Log.i("PullDownView", "-----------------header view onclick");
        if (RalvotoMessage.sIsEdit == false) {
            if (pullDownView.coverSearchHeadBg.getVisibility() != View.VISIBLE) {
                pullDownView.searchLayout.setVisibility(View.VISIBLE);
                // Forwards the tap to the view's click listener with the scroll layout as the
                // clicked view, so a header tap takes the same path as a tap on that layout.
                pullDownView.clickListener.onClick(pullDownView.scrollLayout);
            }
        }
    }

}
