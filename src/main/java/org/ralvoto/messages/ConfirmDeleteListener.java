/*
 * Shows a confirmation dialog when the delete control is clicked. The dialog gets the selected
 * items and a DeleteThreadsRunnable built from this listener, which carries the selection and the
 * query handler.
 */
package org.ralvoto.messages;

import android.content.AsyncQueryHandler;
import android.content.Context;
import android.view.View;

import java.util.Collection;

import org.ralvoto.messages.util.MessageUtils;

public final class ConfirmDeleteListener implements View.OnClickListener {
    /**
     * Nothing in this class sets it, so it keeps its default of false.
     */
    boolean confirmed;
    final Collection selectedItems;
    final AsyncQueryHandler queryHandler;
    private final Context context;

    public ConfirmDeleteListener(Collection selectedItems,
            AsyncQueryHandler queryHandler, Context context) {
        this.selectedItems = selectedItems;
        this.queryHandler = queryHandler;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        MessageUtils.showReadReportDialog(context, selectedItems,
            new DeleteThreadsRunnable(this));
    }
}
