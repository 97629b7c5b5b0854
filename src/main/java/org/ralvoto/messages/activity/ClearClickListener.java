/*
 * Clear button for number entry. It empties the digit list and the text field together so they
 * stay in step, and it also removes any hint.
 */
package org.ralvoto.messages.activity;

import android.view.View;

final class ClearClickListener implements View.OnClickListener {
    final MyNumberActivity activity;

    ClearClickListener(MyNumberActivity myNumberActivity) {
        activity = myNumberActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.digits.clear();
        activity.numberInput.setText("");
        activity.numberInput.setHint("");
    }
}
