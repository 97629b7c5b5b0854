package mobi.ralvoto.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;


import mobi.ralvoto.license.CheckAlarm;
import mobi.ralvoto.license.trial.LicenseManager;
import mobi.ralvoto.res.ViewIds;
import mobi.ralvoto.trial.LicenseApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralvoto.host.LicenseServer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

/** The daily check: alarm, TaskReceiver, TaskService against the refusing server, TaskUI's dialog. */
@RunWith(RobolectricTestRunner.class)
public class ScheduledCheckTest {
    @Test
    public void refusedDailyCheckShowsThePurchaseDialogAndKeepsTheAlarm() throws Exception {
        LicenseServer.start();
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        CheckAlarm.schedule(app);
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();

        Intent service = shadowOf(app).getAllStartedServices().stream().filter(i -> i.getComponent() != null
                && TaskService.class.getName().equals(i.getComponent().getClassName())).findFirst().get();
        assertFalse(service.getBooleanExtra("start_by_manual", true));
        Robolectric.buildIntentService(TaskService.class, service).create().get().onHandleIntent(service);

        assertEquals("invalid", LicenseManager.getStatus());
        assertFalse(LicenseManager.isLicensed());
        assertFalse(LicenseApi.isLicensed(app, false));
        assertNotNull(alarms.peekNextScheduledAlarm());

        Intent ui = shadowOf(app).getNextStartedActivity();
        ActivityController<TaskUI> controller = Robolectric.buildActivity(TaskUI.class, ui).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Not licensed", ((TextView) dialog.findViewById(ViewIds.title)).getText().toString());
        dialog.findViewById(ViewIds.positive).performClick();
        controller.pause().stop().destroy();

        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("http://apps.example/zhcn/apps/app-info?pack_name=" + app.getPackageName(),
                store.getDataString());
    }
}
