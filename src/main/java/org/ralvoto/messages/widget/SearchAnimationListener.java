package org.ralvoto.messages.widget;

import android.view.View;

final class SearchAnimationListener implements b.c.a.b_2 {
    final SearchClickListener clickListener;

    SearchAnimationListener(SearchClickListener outer) {
        clickListener = outer;
    }

    @Override
    public final void a() {
        // Makes the cancel button visible.
        clickListener.pullDownView.cancelButton.setVisibility(View.VISIBLE);
    }

    @Override
    public final void b() {
        // Puts the search icon back at its default margin.
        clickListener.pullDownView.setSearchIconMargin(clickListener.pullDownView.searchIconDefaultMargin);

    }

}
