package org.ralvoto.messages;

import android.database.ContentObserver;
import android.os.Handler;
import android.view.View;

final class ListVisibilityObserver extends ContentObserver {
	
	final MessageActivity activity;
    
    ListVisibilityObserver(MessageActivity paramMessageActivity, Handler handler) {
        super(handler);
        this.activity = paramMessageActivity;
    }

    @Override
    public final void onChange(boolean paramBoolean) {
        super.onChange(paramBoolean);
        this.activity.moreTipView.setVisibility(View.VISIBLE);
        this.activity.getContentResolver().unregisterContentObserver(this.activity.contentObserver);
    }
}
