package mobi.ralvoto.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.time.Duration;

import mobi.ralvoto.trial.LicenseApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The start check (MmsApp's startCheck): without a licence it re-checks every five seconds. */
@RunWith(RobolectricTestRunner.class)
public class LicenseManagerTest {
    @Test
    public void startCheckWithoutLicenceKeepsRechecking() {
        Application app = RuntimeEnvironment.getApplication();
        LicenseManager manager = LicenseManager.getInstance(app);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());

        manager.startCheck();
        looper.idle();
        assertFalse(LicenseApi.isLicensed(manager.appContext, false));
        assertTrue(looper.getNextScheduledTaskTime().toMillis() > 0);

        looper.idleFor(Duration.ofSeconds(5));
        assertTrue(looper.getNextScheduledTaskTime().toMillis() > 0);
        assertFalse(LicenseApi.isLicensed(manager.appContext, true));
    }
}
