package org.ralvoto.messages.ui;

import org.ralvoto.messages.mms.pdu.RetrievedMessage;

// interface for message has loaded
interface MessageLoadedListener
{

    /**
     * Called with the fetched message and whether a preview should be shown.
     */
    public abstract void deliver(RetrievedMessage retrievedmessage, boolean flag);
}
