package org.ralvoto.messages;

import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import mobi.ralvoto.utils.TaskUI;
import org.ralvoto.host.PhoneProviders;
import org.ralvoto.messages.data.CacheHelper;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.util.ReflectionHelpers;

/**
 * The phone around the app in tests: Robolectric starts this in place of the manifest's MmsApp
 * (its "Test" + application name rule), so that the phone's provider stand-ins are there before
 * MmsApp.onCreate runs, as they are on a phone, and a new process has no dialogs that the previous
 * test's app queued for TaskUI, no licence manager, loader work or providers of that app, and the
 * manifest receivers whose filters name a data scheme hear the intents that carry such data.
 * Everything else is MmsApp's own start.
 */
public class TestMmsApp extends MmsApp {
    @Override
    public void onCreate() {
        endPreviousApp();
        PhoneProviders.install(this);
        ((List<?>) ReflectionHelpers.getStaticField(TaskUI.class, "pendingTasks")).clear();
        ReflectionHelpers.setStaticField(mobi.ralvoto.dialog.LicenseManager.class, "instance", null);
        registerDataReceivers();
        super.onCreate();
    }

    /**
     * What the previous test's app still had queued for its loader thread runs out first, and then
     * the app's own providers that this work reached are dropped, as they hold that app's
     * messages.db: a new process has neither.
     */
    private static void endPreviousApp() {
        try {
            ((ExecutorService) ReflectionHelpers.getStaticField(CacheHelper.class, "sLoader")).submit(() -> { })
                    .get(5, TimeUnit.SECONDS);
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            throw new IllegalStateException("the previous app's loader did not finish", e);
        }
        Map<String, ContentProvider> providers = ReflectionHelpers.getStaticField(ShadowContentResolver.class,
                "providers");
        synchronized (providers) {
            providers.values().removeIf(provider -> provider.getClass().getName().startsWith("org.ralvoto.messages."));
        }
    }

    /**
     * Android matches a manifest receiver's data too; Robolectric registers the receiver with its
     * actions only (robolectric#4001), which no intent with data matches. Each filter of the
     * manifest that names a scheme is registered once more, whole.
     */
    private void registerDataReceivers() {
        try {
            PackageManager pm = getPackageManager();
            for (ActivityInfo receiver : pm.getPackageInfo(getPackageName(), PackageManager.GET_RECEIVERS).receivers) {
                for (IntentFilter filter : shadowOf(pm).getIntentFiltersForReceiver(
                        new ComponentName(getPackageName(), receiver.name))) {
                    if (filter.countDataSchemes() > 0) {
                        registerReceiver((BroadcastReceiver) Class.forName(receiver.name).getDeclaredConstructor()
                                .newInstance(), filter, receiver.exported ? RECEIVER_EXPORTED : RECEIVER_NOT_EXPORTED);
                    }
                }
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
