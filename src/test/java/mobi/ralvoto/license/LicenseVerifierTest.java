package mobi.ralvoto.license;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import mobi.ralvoto.billing.Observer;
import mobi.ralvoto.trial.Event;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralvoto.host.LicenseServer;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The re-check that Settings and About start (LicenseChecker.setupChecker) against the refusing server. */
@RunWith(RobolectricTestRunner.class)
public class LicenseVerifierTest {
    @Test
    public void refusalReachesTheObserverAsInvalidWithThePurchaseLink() throws Exception {
        LicenseServer.start();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Application app = RuntimeEnvironment.getApplication();
        List<String> calls = new ArrayList<>();
        Event[] seen = new Event[1];
        Observer observer = new Observer() {
            public void onStart() { calls.add("start"); }
            public void onUnknown(Event e) { calls.add("unknown"); }
            public void onStop() { calls.add("stop"); }
            public void onInvalid(Event e) { calls.add("invalid"); seen[0] = e; }
            public void onResume() { calls.add("resume"); }
            public void onBroken(Event e) { calls.add("broken"); }
            public void onPause() { calls.add("pause"); }
            public void onError(Event e) { calls.add("error"); }
            public void onDestroy() { calls.add("valid"); }
        };

        LicenseVerifier checker = new LicenseVerifier(app);
        checker.setPackageName(app.getPackageName());
        checker.setProductId("V1FullVersion");
        checker.init();
        checker.setObserver(observer);
        checker.verify();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("pause", "invalid"), calls);
        assertEquals("http://apps.example/zhcn/apps/app-info?pack_name=" + app.getPackageName(), seen[0].detail);
    }
}
