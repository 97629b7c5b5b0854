/*
 * Adapts a dispatcher to Runnable so its cache rebuild can be queued; each run() makes one
 * rebuildCache call.
 */
package org.ralvoto.messages.util;

/**
 * Runs MessageEventDispatcher.rebuildCache on whatever thread executes this.
 */
final class DraftActionRunnable implements Runnable {
    DraftActionRunnable(final MessageEventDispatcher hc) {
        owner = hc;
    }

    @Override
    public final void run() {
        owner.rebuildCache();
    }

    private final MessageEventDispatcher owner;
}
