/*
 * Chips the picked suggestion on any list item click through the editor's applyItemSpans, ignoring
 * which item, view or position was clicked.
 */
package org.ralvoto.messages.widget;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener
implements AdapterView.OnItemClickListener {
    final RecipientsLayout layout;

    ItemClickListener(RecipientsLayout recipientsLayout) {
        this.layout = recipientsLayout;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int n2, long l2) {
        this.layout.mRecipientsEditor.mFmTextWatcher.applyItemSpans();
    }
}
