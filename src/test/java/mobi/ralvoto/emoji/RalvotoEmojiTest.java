package mobi.ralvoto.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.lang.reflect.Field;

import mobi.ralvoto.emoji.widget.EmojiSpan;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** The emoji screen: spans in the edit field and preview, the keyboard, and theme packages. */
@RunWith(RobolectricTestRunner.class)
public class RalvotoEmojiTest {
    static final String APPLE = "org.ralvoto.messages.emoji.apple";
    static final String SMILE = "\ud83d\ude00"; // 1f600, first of the people page

    /** A theme package's resources: only emoji_1f600 and its name. */
    static final class ThemeResources extends Resources {
        final Bitmap bitmap = Bitmap.createBitmap(5, 5, Bitmap.Config.ARGB_8888);
        ThemeResources(Resources base) {
            super(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration());
        }
        @Override public int getIdentifier(String name, String type, String pkg) {
            return name.equals("emoji_1f600") ? 1 : name.equals("emoji_theme_name") ? 2 : 0;
        }
        @Override public Drawable getDrawable(int id) { return new BitmapDrawable(this, bitmap); }
        @Override public String getString(int id) { return "Apple"; }
    }

    @Before
    public void newProcess() throws Exception {
        // the manager is a per-process singleton; each test is a fresh process
        Field f = EmojiThemeManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    static EmojiSpan[] spans(CharSequence text) {
        return ((Spanned) text).getSpans(0, text.length(), EmojiSpan.class);
    }

    static Bitmap bitmapAt0(CharSequence text) {
        return ((BitmapDrawable) ((Spanned) text).getSpans(0, 1, EmojiSpan.class)[0].getDrawable()).getBitmap();
    }

    @Test
    public void eachEmojiGetsOneSpanInEditAndPreviewAndNoneWhenDisabled() {
        RalvotoEmoji a = Robolectric.buildActivity(RalvotoEmoji.class).setup().get();
        a.inputEditText.setText("hi \u263a\ufe0f and " + SMILE + " \ud83c\udde8\ud83c\uddf3 :-");
        a.inputEditText.append(")"); // a code typed to its end

        assertEquals(4, spans(a.inputEditText.getText()).length);
        assertEquals(4, spans(a.previewText.getText()).length);
        assertEquals((int) a.previewText.getTextSize(), spans(a.previewText.getText())[0].getDrawable().getBounds().width());

        a.findViewById(ViewResIds.toggleEmojiButton).performClick();
        assertEquals(0, spans(a.inputEditText.getText()).length);
        assertEquals(0, spans(a.previewText.getText()).length);
        a.inputEditText.append(SMILE);
        assertEquals(0, spans(a.previewText.getText()).length);
    }

    @Test
    public void keyTapInsertsItsEmojiAtTheCursor() {
        RalvotoEmoji a = Robolectric.buildActivity(RalvotoEmoji.class).setup().get();
        a.toggleIcon.performClick();
        assertEquals(View.VISIBLE, a.emojiPanel.getVisibility());
        GridView grid = (GridView) a.keyboard.findViewById(ViewResIds.gridView);
        LinearLayout bar = (LinearLayout) a.keyboard.getChildAt(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(((ImageView) grid.getChildAt(0)).getDrawable()); // keys drawn from the theme

        grid.performItemClick(null, 0, 0);
        bar.getChildAt(2 + 3).performClick(); // camera, gallery, then the tabs: places
        grid.performItemClick(null, 18, 18);  // 1f1e8_1f1f3, a two-code flag
        a.inputEditText.setSelection(0);
        bar.getChildAt(2 + 5).performClick(); // smiley page
        grid.performItemClick(null, 0, 0);    // 3a_2d_29

        assertEquals(":-)" + SMILE + "\ud83c\udde8\ud83c\uddf3", a.inputEditText.getText().toString());
        assertEquals(3, spans(a.inputEditText.getText()).length);
    }

    @Test
    public void chosenThemePackageIsSavedAndUsedForLookups() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        for (String pkg : new String[] {APPLE, "com.other.theme"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkg;
            pm.installPackage(info);
            ResolveInfo ri = new ResolveInfo();
            ri.activityInfo = new ActivityInfo();
            ri.activityInfo.packageName = pkg;
            ri.activityInfo.name = pkg + ".Theme";
            ri.activityInfo.applicationInfo = info.applicationInfo;
            pm.addResolveInfoForIntent(new Intent("org.ralvoto.emoji.THEME"), ri);
        }
        ThemeResources theme = new ThemeResources(app.getResources());
        ShadowPackageManager.resources.put(APPLE, theme);

        RalvotoEmoji a = Robolectric.buildActivity(RalvotoEmoji.class).setup().get();
        EmojiThemeManager m = EmojiThemeManager.getInstance();
        assertTrue(m.getThemePackages().contains(APPLE));
        assertFalse(m.getThemePackages().contains("com.other.theme"));
        a.inputEditText.setText(SMILE);
        Bitmap own = bitmapAt0(a.previewText.getText());

        a.findViewById(ViewResIds.appleThemeButton).performClick();
        assertEquals(APPLE, app.getSharedPreferences("emoji_shared", 0).getString("key_emoji_theme", null));
        assertEquals("Apple", m.getThemeName(APPLE));
        assertSame(theme.bitmap, bitmapAt0(a.inputEditText.getText()));
        assertSame(theme.bitmap, bitmapAt0(a.previewText.getText()));
        // a code the theme lacks comes from the app
        assertNotNull(m.getDrawable("emoji_1f601"));

        newProcess(); // the saved choice holds in a new process
        EmojiThemeManager.init(app);
        assertSame(theme.bitmap, ((BitmapDrawable) EmojiThemeManager.getInstance().getDrawable("emoji_1f600")).getBitmap());

        EmojiThemeManager.getInstance().setTheme(app.getPackageName());
        assertNotSame(theme.bitmap, ((BitmapDrawable) EmojiThemeManager.getInstance().getDrawable("emoji_1f600")).getBitmap());
        assertEquals(own.getWidth(), ((BitmapDrawable) EmojiThemeManager.getInstance().getDrawable("emoji_1f600")).getBitmap().getWidth());
    }

    @Test
    public void savedThemeNoLongerInstalledFallsBackToTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("emoji_shared", 0).edit().putString("key_emoji_theme", "org.ralvoto.messages.emoji.gone").commit();
        EmojiThemeManager.init(app);

        assertNotNull(EmojiThemeManager.getInstance().getDrawable("emoji_1f600"));
        assertEquals("Default", EmojiThemeManager.getInstance().getThemeName("org.ralvoto.messages.emoji.gone"));
    }
}
