package org.ralvoto.messages.widget;

import android.util.Log;

import b.c.a.l;
import b.c.a.s;

final class SearchIconUpdateListener implements s {
    final SearchClickListener clickListener;

    SearchIconUpdateListener(SearchClickListener outer) {
        clickListener = outer;
    }

    @Override
    public final void a(l animation) {
        float animFraction = (Float) animation.c();
        // Scales the centre margin by the fraction, but never below the default. With centre 200
        // and default 30, fraction 0.5 gives 100 and fraction 0.1 gives 30.
        int left = (int)(animFraction*clickListener.pullDownView.searchIconCenterMargin);
        if (left <= clickListener.pullDownView.searchIconDefaultMargin ) {
            left = clickListener.pullDownView.searchIconDefaultMargin;
        }
        clickListener.pullDownView.setSearchIconMargin(left);

        Log.i("PullDownView","---:"+animFraction+"------icon left:"+left);
    }

}
