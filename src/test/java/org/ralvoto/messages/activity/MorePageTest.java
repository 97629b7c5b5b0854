package org.ralvoto.messages.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralvoto.apphelper.apphub.AppDownloadManager;
import org.ralvoto.apphelper.apphub.AppHubDatabase;
import org.ralvoto.apphelper.apphub.AppUpdateFetcher;
import org.ralvoto.apphelper.apphub.MyDownloadAppHubItem;
import org.ralvoto.host.AppHubServer;
import org.ralvoto.messages7pro.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MorePageTest {
    private Application app;
    private MorePage page;

    @Before
    public void setUp() throws Exception {
        AppHubServer.start();
        for (Class<?> c : new Class<?>[] {AppHubDatabase.class, AppDownloadManager.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        app = RuntimeEnvironment.getApplication();
    }

    /** The More tab open, then the list fetched as MessageActivity's LoaderStartRunnable does. */
    private void openAndFetch() {
        page = Robolectric.buildActivity(MorePage.class).setup().get();
        assertEquals(1, page.listView.getCount());
        new AppUpdateFetcher(page).start();
        waitFor(() -> page.listView.getCount() == 3);
    }

    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private MyDownloadAppHubItem row(int position) {
        ListView list = page.listView;
        list.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(4000, MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, list.getMeasuredHeight());
        return (MyDownloadAppHubItem) list.getChildAt(position);
    }

    private String button(int position) {
        return row(position).getDownButton().getText().toString();
    }

    /** Counts the changes of the hub list, which MessageActivity's ListVisibilityObserver watches for the tip. */
    private AtomicInteger watch() {
        AtomicInteger changes = new AtomicInteger();
        app.getContentResolver().registerContentObserver(AppHubDatabase.contentUri, false,
                new ContentObserver(new Handler(Looper.getMainLooper())) {
                    @Override
                    public void onChange(boolean selfChange) {
                        changes.incrementAndGet();
                    }
                });
        return changes;
    }

    private Intent installerIntent() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent != null && "application/vnd.android.package-archive".equals(intent.getType()) ? intent : null;
    }

    @Test
    public void moreTabListsTheHubAppsWithIconsAndDescriptions() {
        openAndFetch();
        assertEquals("Notes", row(0).getTitle().getText().toString());
        assertEquals("The weather app.", ((TextView) row(1).findViewById(R.id.desc)).getText().toString());
        assertEquals("Download", button(0));
        waitFor(() -> row(0).getImageView().getDrawable() != null && row(1).getImageView().getDrawable() != null);

        MyDownloadAppHubItem more = row(2);
        assertEquals("More apps", more.getTitle().getText().toString());
        assertEquals(View.GONE, more.getDownButton().getVisibility());
        assertEquals(View.VISIBLE, more.getArrowLeft().getVisibility());
        page.listView.performItemClick(more, 2, 2);
        Intent web = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertTrue(web.getDataString().startsWith("http://3g.vendor.example/index.php/tools/apphub.php?clientID="));
    }

    @Test
    public void downloadShowsProgressAndHandsTheApkToTheInstaller() throws Exception {
        openAndFetch();
        AppHubServer.hold = new CountDownLatch(1);
        row(0).getDownButton().performClick();
        waitFor(() -> "Pause".equals(button(0)) && row(0).getProgressBar().getProgress() > 0);
        int progress = row(0).getProgressBar().getProgress();
        assertTrue(progress > 0 && progress < 100);
        assertEquals(View.VISIBLE, row(0).getProgressBar().getVisibility());

        AppHubServer.hold.countDown();
        Intent[] install = new Intent[1];
        waitFor(() -> (install[0] = installerIntent()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        File apk = new File(install[0].getData().getPath());
        assertArrayEquals(AppHubServer.apk("org.example.notes"), Files.readAllBytes(apk.toPath()));
        waitFor(() -> "Install".equals(button(0)));
    }

    @Test
    public void pausedDownloadStopsAndGoesOnWhereItStopped() throws Exception {
        openAndFetch();
        AppHubServer.hold = new CountDownLatch(1);
        row(1).getDownButton().performClick();
        waitFor(() -> "Pause".equals(button(1)) && row(1).getProgressBar().getProgress() > 0);
        row(1).getDownButton().performClick();
        assertEquals("Paused", button(1));
        AppHubServer.hold.countDown();
        waitFor(() -> "Download".equals(button(1)));
        assertEquals(View.VISIBLE, row(1).getProgressBar().getVisibility());
        String path = AppDownloadManager.getInstance(app).getApkPath("http://api.example/apphub/apks/org.example.weather.apk");
        assertFalse(new File(path).exists());
        long part = new File(path + ".tmp").length();
        assertTrue(part > 0 && part < AppHubServer.apk("x").length);
        assertNull(installerIntent());

        AppHubServer.hold = null;
        row(1).getDownButton().performClick();
        waitFor(() -> installerIntent() != null);
        assertArrayEquals(AppHubServer.apk("org.example.weather"), Files.readAllBytes(new File(path).toPath()));
    }

    @Test
    public void installedAppDropsOutOfTheListAndStaysOut() {
        openAndFetch();
        PackageInfo info = new PackageInfo();
        info.packageName = "org.example.notes";
        shadowOf(app.getPackageManager()).installPackage(info);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:org.example.notes")));
        waitFor(() -> page.listView.getCount() == 2);
        assertEquals("Weather", row(0).getTitle().getText().toString());

        AtomicInteger changes = watch();
        new AppUpdateFetcher(page).start();
        waitFor(() -> changes.get() == 1);
        assertEquals(2, page.listView.getCount());
    }

    @Test
    public void aClosedPageStopsFollowingTheHubList() {
        Robolectric.buildActivity(MorePage.class).setup().pause().stop().destroy();
        assertTrue(shadowOf(app.getContentResolver()).getContentObservers(AppHubDatabase.contentUri).isEmpty());
    }

    @Test
    public void newAppsNotifyTheTabTipAndAnEmptyListDoesNot() throws Exception {
        AtomicInteger changes = watch();
        AppHubServer.apps.clear();
        new AppUpdateFetcher(app).start();
        waitFor(() -> AppHubServer.listRequests.get() == 1);
        Thread.sleep(300);
        waitFor(() -> true);
        assertEquals(0, changes.get());

        AppHubServer.apps.add("org.example.notes");
        new AppUpdateFetcher(app).start();
        waitFor(() -> changes.get() == 1);
    }

    @Test
    public void linksThatAreNoApkOpenInTheBrowserOrStore() {
        AppHubServer.links.put("org.example.notes", "http://api.example/apphub/page");
        AppHubServer.links.put("org.example.weather", "market://details?id=org.example.weather");
        openAndFetch();
        row(0).getDownButton().performClick();
        Intent[] opened = new Intent[1];
        waitFor(() -> (opened[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals("http://api.example/apphub/page", opened[0].getDataString());
        waitFor(() -> "Download".equals(button(0)));

        row(1).getDownButton().performClick();
        waitFor(() -> (opened[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals("market://details?id=org.example.weather", opened[0].getDataString());
    }
}
