package org.ralvoto.messages.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The draft cache behind RalvotoMessage's DraftListener and the thread delete runnables. */
@RunWith(RobolectricTestRunner.class)
public class MessageEventDispatcherTest {
    private final List<String> heard = new ArrayList<String>();

    @Test
    public void draftAndDeleteChangesReachTheListener() throws Exception {
        MessageEventDispatcher.init(RuntimeEnvironment.getApplication());
        MessageEventDispatcher dispatcher = MessageEventDispatcher.getInstance();
        Thread.sleep(200); // the rebuild from the draft URI finds no provider and no drafts
        dispatcher.addOnDraftChangedListener(new DraftListener() {
            @Override
            public void onDraftChanged(long threadId, boolean hasDraft) {
                heard.add(threadId + "=" + hasDraft);
            }
        });

        dispatcher.setDraftState(5, true);
        dispatcher.setDraftState(5, true);   // no change, no call
        dispatcher.setDraftState(7, true);
        dispatcher.setDraftState(5, false);  // one thread deleted
        dispatcher.clear();                  // all threads deleted

        assertEquals("[5=true, 7=true, 5=false, 7=false]", heard.toString());
        assertFalse(dispatcher.isSavingDraft());
    }
}
