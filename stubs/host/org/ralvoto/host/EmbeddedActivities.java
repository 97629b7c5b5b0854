package org.ralvoto.host;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.Window;
import android.widget.TabHost;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Stand-in for Android's embedding of activities in a TabActivity. Robolectric's own shadows of
 * TabActivity, TabHost and TabSpec only record the tabs; with Tabs, Host and Spec in @Config(shadows)
 * the framework's real code runs, and Embedded starts each tab's activity (resolved through the
 * manifest, created, started and resumed) and hands its window to the TabHost, as the platform's
 * LocalActivityManager does. A tab shown again shows the activity it started first.
 */
public final class EmbeddedActivities {
    private EmbeddedActivities() {
    }

    @Implements(TabActivity.class)
    public static class Tabs extends ShadowActivityGroup {
        @RealObject
        private TabActivity real;

        @Override
        @Implementation
        protected Activity getCurrentActivity() {
            return real.getLocalActivityManager().getCurrentActivity();
        }
    }

    @Implements(TabHost.class)
    public static class Host extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }

    @Implements(LocalActivityManager.class)
    public static class Embedded {
        private final Map<String, Activity> started = new HashMap<>();
        private Activity current;

        @Implementation
        protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
            current = started.get(id);
            if (current == null) {
                ActivityInfo info = intent.resolveActivityInfo(RuntimeEnvironment.getApplication().getPackageManager(), 0);
                if (info == null) {
                    throw new ActivityNotFoundException("not in the manifest: " + intent);
                }
                current = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent)
                        .create().start().postCreate(null).resume().get();
                started.put(id, current);
            }
            return current.getWindow();
        }

        @Implementation
        protected Activity getCurrentActivity() {
            return current;
        }
    }
}
