package org.ralvoto.messages.util;

/**
 * Runs DraftCache.rebuildCache on whatever thread executes this.
 */
final class DraftActionRunnable implements Runnable {
    DraftActionRunnable(final DraftCache hc) {
        owner = hc;
    }

    @Override
    public final void run() {
        owner.rebuildCache();
    }

    private final DraftCache owner;
}
