package mobi.ralvoto.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;


import mobi.ralvoto.dialog.Dialogs;
import mobi.ralvoto.res.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The dialog queue: a dialog left without a button comes back; a button's listener runs on close. */
@RunWith(RobolectricTestRunner.class)
public class TaskUITest {
    @Test
    public void dismissedDialogIsQueuedAgainAndAButtonEndsIt() {
        Application app = RuntimeEnvironment.getApplication();
        boolean[] accepted = {false};
        Dialogs.showConfirmDialog(app, v -> accepted[0] = true, v -> { });

        ActivityController<TaskUI> first =
                Robolectric.buildActivity(TaskUI.class, shadowOf(app).getNextStartedActivity()).setup();
        ShadowDialog.getLatestDialog().dismiss();
        first.pause().stop().destroy();

        Intent again = shadowOf(app).getNextStartedActivity();
        assertEquals(TaskUI.class.getName(), again.getComponent().getClassName());
        ActivityController<TaskUI> second = Robolectric.buildActivity(TaskUI.class, again).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Licence", ((TextView) dialog.findViewById(ViewIds.title)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(ViewIds.message_text)).getText().toString()
                .startsWith("Messages has no licence"));
        dialog.findViewById(ViewIds.positive).performClick();
        assertFalse(accepted[0]);
        second.pause().stop().destroy();

        assertTrue(accepted[0]);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
