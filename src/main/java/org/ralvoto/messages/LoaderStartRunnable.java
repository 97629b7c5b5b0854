package org.ralvoto.messages;

final class LoaderStartRunnable implements Runnable {
    final MessageActivity activity;

    LoaderStartRunnable(MessageActivity paramMessageActivity) {
        this.activity = paramMessageActivity;
    }

    @Override
    public final void run() {
        this.activity.loader.start();
    }
}
