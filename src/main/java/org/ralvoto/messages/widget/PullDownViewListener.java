package org.ralvoto.messages.widget;

import android.view.View;

/**
 * End of the cancel animation: the search bar at the top goes away and the list's header bar shows
 * again.
 */
final class PullDownViewListener implements b.c.a.b_2 {
    final PullDownView pullDownView;

    PullDownViewListener(PullDownView outer) {
        pullDownView = outer;
    }

    @Override
    public final void a() {
    }

    @Override
    public final void b() {
        pullDownView.searchLayout.setVisibility(View.GONE);
    }
}
