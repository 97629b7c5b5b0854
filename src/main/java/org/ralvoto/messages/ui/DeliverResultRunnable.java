/*
 * Carries a fetched message from LoadMessageRunnable, which posts this runnable to its handler.
 * When run, it hands the message and the task's showPreview flag to the task's
 * MessageLoadedListener.
 */
package org.ralvoto.messages.ui;

import org.ralvoto.messages.mms.pdu.RetrievedMessage;

final class DeliverResultRunnable
    implements Runnable
{

    final LoadMessageRunnable task;
    final RetrievedMessage result;

    DeliverResultRunnable(LoadMessageRunnable loadmessagerunnable, RetrievedMessage retrievedmessage)
    {
        task = loadmessagerunnable;
        result = retrievedmessage;
    }

    public final void run()
    {
        task.callback.deliver(result, task.showPreview);
    }
}
