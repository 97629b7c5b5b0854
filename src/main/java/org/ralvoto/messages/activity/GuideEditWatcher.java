/*
 * Text watcher that sets the guide activity's flagS to true on every text change. The before and
 * after callbacks do nothing, and this watcher never sets the flag back to false.
 */
package org.ralvoto.messages.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class GuideEditWatcher implements TextWatcher {
    final GuideRalvotoIdActivity activity;

    GuideEditWatcher(GuideRalvotoIdActivity guideespieridactivity) {
        activity = guideespieridactivity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        activity.flagS = true;
    }
}
