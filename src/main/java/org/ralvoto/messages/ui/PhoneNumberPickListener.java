/*
 * Adds the number the user taps in a pick dialog as a recipient, after updating the working state.
 */
package org.ralvoto.messages.ui;

import android.content.DialogInterface;

final class PhoneNumberPickListener implements android.content.DialogInterface.OnClickListener {

    final ComposeMessageActivity activity;

    final int count;

    final String items[];

    PhoneNumberPickListener(ComposeMessageActivity activity, int count, String items[]) {
        this.activity = activity;
        this.count = count;
        this.items = items;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only positions 1 through count are accepted, so position 0 and anything past count are
        // ignored; items must hold at least count + 1 entries.
        if (which > 0 && which <= count) {
            String errorMsg = "which=" + which + " strs[which]=" + items[which];
            activity.updateWorkingState();
            activity.addRecipientFromNumber(items[which]);
        }
    }
}
