/*
 * Runs the contact export and, when it returns false, posts message 1 to the activity's handler so
 * the error toast appears there.
 */
package org.ralvoto.messages.activity;

final class MePageErrorRunnable implements Runnable {
	final MePageActivity activity;

	MePageErrorRunnable(MePageActivity mePageActivity) {
		activity = mePageActivity;
	}

	public final void run() {
		if (!activity.exportContact()) {
			activity.handler.sendEmptyMessage(1);
		}

	}
}
