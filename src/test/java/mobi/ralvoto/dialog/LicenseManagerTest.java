package mobi.ralvoto.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.time.Duration;

import mobi.ralvoto.trial.LicenseApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** The start check (MmsApp.onCreate's startCheck): without a licence it re-checks every five seconds. */
@RunWith(RobolectricTestRunner.class)
public class LicenseManagerTest {
    @Test
    public void theStartsCheckWithoutLicenceKeepsRechecking() {
        Application app = RuntimeEnvironment.getApplication();
        Handler handler = ReflectionHelpers.getField(LicenseManager.getInstance(app), "handler");
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        assertTrue(handler.hasMessages(10008));   // queued by the app's start

        looper.idle();
        assertFalse(handler.hasMessages(10008));
        assertFalse(LicenseApi.isLicensed(app, false));
        assertTrue(handler.hasMessages(10004));

        looper.idleFor(Duration.ofSeconds(5));
        assertFalse(LicenseApi.isLicensed(app, true));
        assertTrue(handler.hasMessages(10004));
    }
}
