package org.ralvoto.messages;

import android.content.Intent;

import cn.belrotor.ioslikeui.RotationLoadDialog;

import mobi.ralvoto.guide.Guide_Activity;

import org.ralvoto.messages.provider.MessageStore2;
import org.ralvoto.messages.util.PreferenceStore;
import org.ralvoto.uihelper.listener.Listener;

import org.ralvoto.messages7pro.R;

final class StartupCheckCallback implements Listener {
    final MessageActivity activity;

    StartupCheckCallback(MessageActivity paramMessageActivity) {
        this.activity = paramMessageActivity;
    }

    @Override
    public final void onAction() {
        if (!PreferenceStore.getBoolean(this.activity.getApplicationContext(),
                "ralvoto_import_db_key", false))
        {
            if (!MessageStore2
                    .getInstance(this.activity.getApplicationContext())
                    .hasMessages()) {
                this.activity.loadDialog = RotationLoadDialog
                        .createDialog(this.activity);
                this.activity.loadDialog.setBackground(R.drawable.shape_rounded_db_update);
                this.activity.loadDialog.setTextColor(-1);
                this.activity.loadDialog.setCancelable(false);
                this.activity.loadDialog
                        .setMessage(this.activity
                                .getString(R.string.em_db_update));
                this.activity.loadDialog.show();
                MessageActivity.importDatabase(this.activity);
            }
            PreferenceStore
                    .putBoolean(this.activity.getApplicationContext(),
                            "ralvoto_import_db_key", true);
        }

        if (!this.activity.guideStarted) {
            Intent localIntent = new Intent(this.activity, Guide_Activity.class);
            this.activity.startActivity(localIntent);
        }
    }
}
