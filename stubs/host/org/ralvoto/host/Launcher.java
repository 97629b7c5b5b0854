package org.ralvoto.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Stand-in for the part of Android that starts an app, for the start command and the start tests.
 * Robolectric has created the manifest's application already. hostUp() puts up the phone's
 * providers, the web hosts and the MMS centre; launch() sends the launcher's intent from the manifest; idle() runs
 * the services the app started (explicit intents; surefire's -Drobolectric.bindRealServices=true
 * lets Robolectric create the bound ones) and the app's loopers until nothing is left to do.
 */
public final class Launcher {
    private static final String[] WEB_HOSTS = {
        "LicenseServer", "UpdateServer", "AppHubServer", "AccountServer",
    };
    private static final Map<String, ServiceController<? extends Service>> SERVICES = new HashMap<>();
    private static int startId;

    private Launcher() {
    }

    public static void hostUp() throws Exception {
        PhoneProviders.install();
        SERVICES.clear();
        for (String name : WEB_HOSTS) {
            try {
                Class.forName("org.ralvoto.host." + name).getMethod("start").invoke(null);
            } catch (ClassNotFoundException e) {
                // not in this build
            }
        }
        MmsCenter.install();
    }

    /** The MAIN/LAUNCHER activity of the manifest, started as the home screen starts it. */
    public static Activity launch() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
        idle();
        return activity;
    }

    public static void idle() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        do {
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                if (intent.getComponent() != null) {
                    start(intent);
                }
            }
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                shadowOf(looper).idle();
            }
        } while (shadowOf(app).peekNextStartedService() != null);
    }

    private static void start(Intent intent) throws ClassNotFoundException {
        String name = intent.getComponent().getClassName();
        ServiceController<? extends Service> service = SERVICES.get(name);
        if (service == null) {
            service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
            SERVICES.put(name, service);
        } else {
            service.withIntent(intent);
        }
        service.startCommand(0, ++startId);
    }
}
