/*
 * Runnable that shows the em_too_many_unsent_mms string as a long toast over the compose activity.
 * It is built as a Runnable so it can be posted to run on the UI thread.
 */
package org.ralvoto.messages.ui;

import android.widget.Toast;

import org.ralvoto.messages7pro.R;

final class MaxPendingToastRunnable implements Runnable {
    final ComposeMessageActivity activity;
    
    MaxPendingToastRunnable(ComposeMessageActivity activity)
    {
    	this.activity = activity;
    }

	public final void run() {
		Toast.makeText(activity, R.string.em_too_many_unsent_mms, Toast.LENGTH_LONG).show();
	}
}
