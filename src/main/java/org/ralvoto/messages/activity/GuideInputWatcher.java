/*
 * Text watcher that calls updateInputState(activity, true) when the field holds text and the
 * activity's emailValid flag is set. It never passes false, so emptying the field does not reverse
 * that state from here.
 */
package org.ralvoto.messages.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class GuideInputWatcher implements TextWatcher {
    final GuideRalvotoIdActivity activity;

    GuideInputWatcher(GuideRalvotoIdActivity guideespieridactivity) {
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
        if (!TextUtils.isEmpty(charsequence) && activity.emailValid) {

            GuideRalvotoIdActivity.updateInputState(activity, true);
        }

    }
}
