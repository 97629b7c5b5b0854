/*
 * Handles a tap on a dial-code row. It sets "+" plus the entry's name as the dialing code hint,
 * stores that name in the static MyNumberActivity.countryCode and closes the popup.
 */
package org.ralvoto.messages.activity;

import android.view.View;

import org.ralvoto.messages.model.SortableName;

final class DialCodeItemClickListener implements View.OnClickListener {
    final DialCodeAdapter adapter;
    final int position;

    DialCodeItemClickListener(DialCodeAdapter dialcodeadapter, int i) {
        adapter = dialcodeadapter;
        position = i;
    }

    @Override
    public final void onClick(View view) {
        adapter.activity.dialingCodeView.setHint("+" + ((SortableName)adapter.activity.countryList.get(position)).getName());
        // countryCode is static and is shared with DialPadListener, which reads its characters
        // when it rebuilds the number text.
        MyNumberActivity.countryCode = ((SortableName)adapter.activity.countryList.get(position)).getName();
        adapter.activity.dialCodePopup.dismiss();
    }
}
