/*
 * Deletes obsolete conversation threads through the activity's shared query handler, but not while
 * a draft is being saved. In that case it schedules the activity's refreshRunnable on the work
 * handler instead.
 */
package org.ralvoto.messages;

import android.util.Log;

import org.ralvoto.messages.data.ConversationData;
import org.ralvoto.messages.util.MessageEventDispatcher;

final class ObsoleteThreadsRunnable implements Runnable {
    final RalvotoMessage messageActivity;

    ObsoleteThreadsRunnable(RalvotoMessage dialer) {
        this.messageActivity = dialer;
    }

    @Override
    public final void run() {
        if (Log.isLoggable("Mms:app", Log.VERBOSE)) {
            MmsLog.debug("mDeleteObsoleteThreadsRunnable getSavingDraft(): "
                + MessageEventDispatcher.getInstance().isSavingDraft(),
                new Object[0]);
        }
        // Deleting threads during a draft save is avoided: the activity's refreshRunnable is
        // posted 1000 ms later on the work handler instead of deleting now.
        if (MessageEventDispatcher.getInstance().isSavingDraft()) {
            messageActivity.workHandler.postDelayed(
                messageActivity.refreshRunnable, 1000);
        } else {
            ConversationData.deleteObsoleteThreads(RalvotoMessage.mQueryHandler);
        }
    }
}
