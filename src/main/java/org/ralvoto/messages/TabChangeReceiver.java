package org.ralvoto.messages;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.ralvoto.messages.util.MessageUtils3;

final class TabChangeReceiver extends BroadcastReceiver {
    
    final MessageActivity activity;

    TabChangeReceiver(MessageActivity paramMessageActivity) {
        this.activity = paramMessageActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals("org.ralvoto.messages.REMOVE_ADMOD_ACTION")) {
            boolean bRmMoreTab = intent.getBooleanExtra("rmflag", false);
            Log.i("ddd", "-----------remove more tab --" + bRmMoreTab);
            if (bRmMoreTab) {
                MessageUtils3
                        .setFullVersion(this.activity.getApplicationContext(), true);

                this.activity.tabHost.setCurrentTab(0);
                this.activity.tabHost.clearAllTabs();

                this.activity.addFavoritesTab();
                this.activity.addMessagesTab();
                this.activity.addMeTab();
                this.activity.addSettingsTab();

                this.activity.tabHost.setCurrentTab(this.activity.tabIndex);
            }
        } else if (intent.getAction().equals("ralvoto_message7_update_tabhost_page") && this.activity.initialTab) {
            this.activity.tabIndex = intent.getIntExtra("page", 0);
            Log.i("ddd", "-----------change tab:" + this.activity.tabIndex);
            this.activity.tabHost.setCurrentTab(this.activity.tabIndex);
        }

    }
}
