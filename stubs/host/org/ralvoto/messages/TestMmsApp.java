package org.ralvoto.messages;

import java.util.List;

import mobi.ralvoto.utils.TaskUI;
import org.ralvoto.host.PhoneProviders;
import org.robolectric.util.ReflectionHelpers;

/**
 * The phone around the app in tests: Robolectric starts this in place of the manifest's MmsApp
 * (its "Test" + application name rule), so that the phone's provider stand-ins are there before
 * MmsApp.onCreate runs, as they are on a phone, and a new process has no dialogs that the previous
 * test's app queued for TaskUI and no licence manager of that app. Everything else is MmsApp's own
 * start.
 */
public class TestMmsApp extends MmsApp {
    @Override
    public void onCreate() {
        PhoneProviders.install(this);
        ((List<?>) ReflectionHelpers.getStaticField(TaskUI.class, "pendingTasks")).clear();
        ReflectionHelpers.setStaticField(mobi.ralvoto.dialog.LicenseManager.class, "instance", null);
        super.onCreate();
    }
}
