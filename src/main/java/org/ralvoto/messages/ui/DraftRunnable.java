package org.ralvoto.messages.ui;

/**
 * "Save draft" of the options menu: keeps the draft and leaves the screen.
 */
final class DraftRunnable implements Runnable {
    final ComposeMessageActivity activity;

    DraftRunnable(ComposeMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.saveDraft();
        activity.finish();
    }
}
