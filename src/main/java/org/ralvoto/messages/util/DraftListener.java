/*
 * Callback reporting, for a thread id, whether that thread now has a draft.
 */
package org.ralvoto.messages.util;

public interface DraftListener {
    public void onDraftChanged(long threadId, boolean hasDraft);
}
