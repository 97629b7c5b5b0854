package mobi.ralvoto.guide.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import mobi.ralvoto.guide.util.DownloadExtras;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralvoto.host.AppHubServer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class apkDownLoaderServiceTest {
    /** The download's own notices (tagged with its URL), beside the app's others. */
    private static long notices(NotificationManager notices, String url) {
        return Arrays.stream(shadowOf(notices).getActiveNotifications()).filter(n -> url.equals(n.getTag())).count();
    }

    /** The service shows its notice while it downloads, then installs the apk and stops. */
    @Test
    public void downloadsWithANoticeAndInstallsTheApk() throws Exception {
        AppHubServer.start();
        apkDownLoaderService.notificationIds.clear();   // downloads other tests left: a new process has none
        Application app = RuntimeEnvironment.getApplication();
        String url = "http://api.example/apphub/apks/org.example.notes.apk";
        Intent start = new Intent(app, apkDownLoaderService.class).putExtra(DownloadExtras.URL, url)
                .putExtra(DownloadExtras.TITLE, "Notes").putExtra(DownloadExtras.APK_NAME, "notes")
                .putExtra(DownloadExtras.ICON_URL, "http://api.example/apphub/icons/org.example.notes.png");
        apkDownLoaderService service = Robolectric.buildService(apkDownLoaderService.class, start).create().get();
        service.onStartCommand(start, 0, 1);   // not the controller's, which runs the main thread: a quick download would end there
        NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, notices(notices, url));

        long end = System.currentTimeMillis() + 10000;
        Intent install;
        while ((install = shadowOf(app).getNextStartedActivity()) == null) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertEquals("notes-ralvoto.apk", apk.getName());
        assertArrayEquals(AppHubServer.apk("org.example.notes"), Files.readAllBytes(apk.toPath()));
        assertEquals(0, notices(notices, url));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
