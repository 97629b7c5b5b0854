/*
 * Handles a tap on the search cancel button by hiding the cover over the list, clearing the global
 * searching flag and telling the pull-down view to cancel its search.
 */
package org.ralvoto.messages.widget;

import android.view.View;

import org.ralvoto.messages.RalvotoMessage;

final class CancelSearchClickListener implements View.OnClickListener {
    final PullDownView pullDownView;

    CancelSearchClickListener(PullDownView outer) {
        pullDownView = outer;
    }

    @Override
    public final void onClick(View v) {
        // The searching flag is cleared before cancelSearch runs.
        pullDownView.setCoverListViewVisiable(View.GONE);
        RalvotoMessage.mIsSearching = false;
        pullDownView.cancelSearch();
    }

}
