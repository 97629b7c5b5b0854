package org.ralvoto.messages.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;


import mobi.ralvoto.emoji.EmojiThemeManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralvoto.messages7pro.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Settings emoji row's screen: installed theme packages listed, a tap chooses the theme. */
@RunWith(RobolectricTestRunner.class)
public class EmojiManagementActivityTest {
    private static final String THEME = "org.ralvoto.messages.emoji.hearts";

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = THEME;
        info.activityInfo.name = THEME + ".Theme";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = THEME;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("org.ralvoto.emoji.THEME"), info);
        EmojiThemeManager.init(app);   // as MmsApp does at start
    }

    @Test
    public void tapOnAThemeSavesItAndMovesTheCheck() {
        EmojiManagementActivity activity = Robolectric.buildActivity(EmojiManagementActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.emoji_list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.checkbox).getVisibility());
        assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.checkbox).getVisibility());

        shadowOf(list).performItemClick(1);
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(THEME, EmojiThemeManager.getInstance().getSavedTheme());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.checkbox).getVisibility());
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.checkbox).getVisibility());

        shadowOf(list).performItemClick(0);
        assertEquals(activity.getPackageName(), EmojiThemeManager.getInstance().getSavedTheme());
    }

    @Test
    public void moreOpensTheThemePageWithOneEqualsPerValue() {
        EmojiManagementActivity activity = Robolectric.buildActivity(EmojiManagementActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.more_view)).performClick();
        String url = shadowOf(activity).getNextStartedActivity().getDataString();
        assertTrue(url, url.startsWith("http://3g.emojipacks.example/index.php/tools/em_emoji_packs.php?clientID=<"));
        assertTrue(url, url.contains("&locale=<") && !url.contains("=="));
    }
}
