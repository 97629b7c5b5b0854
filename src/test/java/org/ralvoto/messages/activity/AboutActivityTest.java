package org.ralvoto.messages.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;


import cn.belrotor.ioslikeui.IosLikeListContainer;
import cn.belrotor.ioslikeui.SettingInfo;
import cn.belrotor.ioslikeui.SettingsController;

import mobi.ralvoto.guide.Guide_Activity;
import mobi.ralvoto.res.ViewIds;
import mobi.ralvoto.utils.TaskUI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralvoto.host.LicenseServer;
import org.ralvoto.host.UpdateServer;
import org.ralvoto.messages.util.MessageUtils3;
import org.ralvoto.messages7pro.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The About rows and its bottom bar. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    private AboutActivity activity;
    private ListView list;

    @Before
    public void setUp() {
        SettingsController.reload();
        activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        ViewGroup column = (ViewGroup) activity.findViewById(R.id.mainContainer);
        list = ((IosLikeListContainer) column.getChildAt(1)).getListView();   // under the bar's space
    }

    private Intent click(String id) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (id.equals(((SettingInfo) list.getItemAtPosition(i)).getId())) {
                shadowOf(list).performItemClick(i);
            }
        }
        shadowOf(activity.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void shareSendsAnAppTextThroughAChooser() {
        Intent chooser = click("share");
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        String app = activity.getString(R.string.em_app_name);
        assertEquals("About " + app, send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(app));
    }

    @Test
    public void pagesOpenInTheBrowser() {
        assertEquals(activity.getString(R.string.ed_user_feedback_url) + activity.getPackageName(),
                click("feedback").getDataString());
        assertEquals("http://m.app-vendor.example", click("copyright").getDataString());
        assertEquals(Guide_Activity.class.getName(), click("user_guide").getComponent().getClassName());
        ((View) activity.findViewById(R.id.about_bottom_title).getParent()).performClick();
        assertEquals("http://3g.vendor.example/index.php/tools/eula.php",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /** Waits until the check's answer is posted to the main thread and handled. */
    private void waitForUpdateAnswer() throws InterruptedException {
        for (int i = 0; i < 500 && shadowOf(activity.getMainLooper()).isIdle(); i++) {
            Thread.sleep(20);
        }
        shadowOf(activity.getMainLooper()).idle();
    }

    @Test
    public void updateRowOffersANewerVersionElseSaysUpToDate() throws Exception {
        UpdateServer.start();
        UpdateServer.latest = "1.0.1";   // the manifest's versionName is 1.0
        click("update");
        waitForUpdateAnswer();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Version 1.0.1 is available", shadowOf(dialog).getTitle().toString());

        dialog.dismiss();
        UpdateServer.latest = "1.0";
        click("update");
        waitForUpdateAnswer();
        assertEquals("You have the latest version.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void versionRowShowsTheVersionAndThreeQuickTapsTheBuild() {
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        View version = list.getChildAt(list.getAdapter().getCount() - 1);
        assertEquals("1.0", ((TextView) version.findViewById(R.id.text_footer)).getText().toString());
        SystemClock.sleep(1000);   // a phone's clock has long passed the empty tap slots
        click("version");
        click("version");
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        click("version");
        assertEquals("Builder: local\nTime:unknown", ShadowToast.getTextOfLatestToast());
        SystemClock.sleep(600);
        click("version");
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void validationAsksTheLicenceServerWhichRefuses() throws Exception {
        LicenseServer.start();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MessageUtils3.setFullVersion(activity, true);
        Intent ui = click("validation");
        assertFalse(MessageUtils3.isFullVersion(activity));
        ActivityController<TaskUI> dialogs = Robolectric.buildActivity(TaskUI.class, ui).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Not licensed", ((TextView) dialog.findViewById(ViewIds.title)).getText().toString());
        dialog.findViewById(ViewIds.positive).performClick();   // Cancel only closes it
        dialogs.pause().stop().destroy();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
