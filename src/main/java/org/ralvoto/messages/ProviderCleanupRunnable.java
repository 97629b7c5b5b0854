package org.ralvoto.messages;

import org.ralvoto.messages.provider.MessageStore;

final class ProviderCleanupRunnable implements Runnable {
    final MessageActivity activity;

    ProviderCleanupRunnable(MessageActivity paramMessageActivity) {
        this.activity = paramMessageActivity;
    }

    @Override
    public final void run() {
        MessageStore.getInstance(this.activity).notifyChange();
        if (this.activity.loadDialog != null)
            this.activity.loadDialog.dismiss();
    }
}
