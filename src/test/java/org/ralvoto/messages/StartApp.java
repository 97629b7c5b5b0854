package org.ralvoto.messages;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TabWidget;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralvoto.host.EmbeddedActivities;
import org.ralvoto.host.Launcher;
import org.ralvoto.host.PhoneProviders;
import org.ralvoto.messages.util.PreferenceStore;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README: stubs/prosody/start && mvn -B test -Dtest=StartApp). Robolectric
 * creates the manifest's application; the host stand-ins come up, the phone holds a few messages,
 * the user is signed in as the local XMPP server's test account, and the manifest's launcher
 * starts. Each tab is then clicked and drawn to target/screens/<n>-<tab>.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-keysexposed", shadows = {EmbeddedActivities.Tabs.class, EmbeddedActivities.Host.class,
        EmbeddedActivities.Spec.class, EmbeddedActivities.Embedded.class})
public class StartApp {
    /** Starts the launcher and waits until the first run's import has closed its dialog. */
    public static MessageActivity start() throws Exception {
        MessageActivity activity = (MessageActivity) Launcher.launch();
        while (activity.loadDialog != null && activity.loadDialog.isShowing()) {
            Thread.sleep(20);
            Launcher.idle();
        }
        return activity;
    }

    /** The account of stubs/prosody/start, stored as the registration guide stores it. */
    public static void signIn(Context context) {
        PreferenceStore.putString2(context, "ralvoto_email_key", "tester");
        PreferenceStore.putString2(context, "ralvoto_pass_key", "secret");
    }

    @Test
    public void screens() throws Exception {
        Launcher.hostUp();
        Context app = RuntimeEnvironment.getApplication();
        signIn(app);
        PhoneProviders.addContact("Alice", "+15551234567");
        PhoneProviders.receiveSms("+15551234567", "Lunch at noon?");
        PhoneProviders.sentSms("+15557654321", "On my way");
        MessageActivity activity = start();
        File dir = new File("target/screens");
        dir.mkdirs();
        TabWidget tabs = activity.tabHost.getTabWidget();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            tabs.getChildTabViewAt(i).performClick();
            Launcher.idle();
            draw(activity, new File(dir, i + "-" + activity.tabHost.getCurrentTabTag() + ".png"));
        }
    }

    private static void draw(Activity activity, File file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
