package org.ralvoto.messages.activity;

import android.view.View;

final class ChoiceCodeClickListener implements View.OnClickListener {
    final MyNumberActivity activity;

    ChoiceCodeClickListener(MyNumberActivity myNumberActivity) {
        activity = myNumberActivity;
    }

    @Override
    public final void onClick(View view) {
        MyNumberActivity.showDialCodePopup(activity);
    }
}
