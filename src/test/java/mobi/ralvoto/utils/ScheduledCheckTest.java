package mobi.ralvoto.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;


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

/** The daily check: the alarm booked at start, TaskReceiver, TaskService against the refusing server, TaskUI's dialog. */
@RunWith(RobolectricTestRunner.class)
public class ScheduledCheckTest {
    @Test
    public void refusedDailyCheckShowsThePurchaseDialogAndKeepsTheAlarm() throws Exception {
        LicenseServer.start();
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // booked by the app's start, where LicenseManager registers TaskReceiver
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm first = alarms.peekNextScheduledAlarm();
        assertEquals(24 * 60 * 60 * 1000L, first.getTriggerAtMs() - System.currentTimeMillis(), 60 * 1000L);
        alarms.fireAlarm(first);
        shadowOf(Looper.getMainLooper()).idle();

        Intent service = shadowOf(app).getAllStartedServices().stream().filter(i -> i.getComponent() != null
                && TaskService.class.getName().equals(i.getComponent().getClassName())).findFirst().get();
        assertFalse(service.getBooleanExtra("start_by_manual", true));
        Robolectric.buildIntentService(TaskService.class, service).create().get().onHandleIntent(service);

        assertEquals("invalid", LicenseManager.getStatus());
        assertFalse(LicenseManager.isLicensed());
        assertFalse(LicenseApi.isLicensed(app, false));
        assertEquals(1, alarms.getScheduledAlarms().size());   // the next day's, booked again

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
