/*
 * Tells the activity's adapter that its data changed, so the list redraws; it can be posted to a
 * handler.
 */
package org.ralvoto.messages;

final class ListRefreshRunnable implements Runnable {
    final RalvotoMessage messageActivity;

    ListRefreshRunnable(RalvotoMessage dialer) {
        this.messageActivity = dialer;
    }

    @Override
    public final void run() {
        messageActivity.adapter.notifyDataSetChanged();
    }
}
