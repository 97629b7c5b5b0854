package org.ralvoto.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralvoto.host.UpdateServer;
import org.ralvoto.messages7pro.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The quiet check at start and a failing server, against the stand-in (About's row: AboutActivityTest). */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        UpdateServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Runs a check and waits until its result is posted to the main thread and handled. */
    private void check(boolean userCheck) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        UpdateChecker checker = new UpdateChecker(activity);
        if (userCheck) {
            checker.skipUpdate();
        }
        checker.checkForUpdate();
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startCheckIsQuietAndLeavesSkippedVersionToAbout() throws Exception {
        UpdateServer.latest = "1.0";
        check(false);
        assertNull(ShadowToast.getLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        UpdateServer.latest = "2.0";
        check(false);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();   // Skip
        ShadowAlertDialog.reset();
        check(false);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        check(true);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void aboutRowTellsWhenServerFails() throws Exception {
        UpdateServer.latest = null;
        check(true);
        assertEquals("The update server cannot be reached.", ShadowToast.getTextOfLatestToast());

        UpdateServer.latest = "1.0-beta";   // a part that is no number is no newer version
        check(true);
        assertEquals(activity.getString(R.string.update_up_to_date), ShadowToast.getTextOfLatestToast());
    }
}
