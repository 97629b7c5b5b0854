package org.ralvoto.messages.util;

/**
 * Per-position row state of the conversation and favorites lists. While a row is deleted its
 * progress falls from 1 to 0 and getHeight shrinks with it.
 */
public final class ConversationItem {
    private final int position;
    private long threadId;
    private int height;
    private float progress = 1.0F;
    private ItemState state = ItemState.Normal;

    public ConversationItem(int position) {
        this.position = position;
    }

    public final void setThreadId(long threadId) {
        this.threadId = threadId;
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    public final int getHeight() {
        return (int) (height * progress);
    }

    public final void setState(ItemState state) {
        this.state = state;
    }

    public final void setProgress(float progress) {
        this.progress = progress;
    }

    public final float getProgress() {
        return progress;
    }
}
