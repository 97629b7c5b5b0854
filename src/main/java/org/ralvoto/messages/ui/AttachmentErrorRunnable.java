package org.ralvoto.messages.ui;

/**
 * The working message refused a medium (setMedia): the same notice as a refused attach.
 */
final class AttachmentErrorRunnable implements Runnable {
    final ComposeMessageActivity activity;
    final int error;

    AttachmentErrorRunnable(ComposeMessageActivity activity, int error) {
        this.activity = activity;
        this.error = error;
    }

    @Override
    public final void run() {
        new AttachmentStateRunnable(activity, org.ralvoto.messages7pro.R.string.em_type_picture, error).run();
    }
}
