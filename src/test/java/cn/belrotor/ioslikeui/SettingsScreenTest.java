package cn.belrotor.ioslikeui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.belrotor.ioslikeui.cb.SimpleSettingCb;
import cn.belrotor.ioslikeui.cb.SwitchSettingCb;
import cn.belrotor.ioslikeui.widget.NavigateBar7;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

	/** A settings screen as AboutActivity builds one: a group read from settings_about. */
	public static class AboutScreen extends AbsSettingsActivity {
		IosLikeListContainer container;
		final List clicked = new ArrayList();

		@Override
		protected void initViews() {
			setTitle(R.string.about_share);
			container = new IosLikeListContainer(this);
			container.genListView(SettingsController.getInstance(this, R.array.settings_main_top,
					R.array.settings_end).getSettingInfoList(R.array.settings_about));
			container.getListView().setOnItemClickListener(
					(parent, view, position, id) -> clicked.add(((SettingInfo) parent.getItemAtPosition(position)).getId()));
			addView(container);
		}
	}

	/** A switch kept in the default preferences, as the settings.cb switches keep theirs. */
	public static class VibrateCb extends SwitchSettingCb {
		@Override
		protected void setSwitchValue(Context cxt, Boolean value) {
			PreferenceManager.getDefaultSharedPreferences(cxt).edit().putBoolean("vibrate", value).commit();
		}

		@Override
		protected boolean getSwitchValue(Context cxt) {
			return PreferenceManager.getDefaultSharedPreferences(cxt).getBoolean("vibrate", true);
		}
	}

	private static String rowTitle(ListView list, int i) {
		return ((TextView) list.getChildAt(i).findViewById(R.id.header)).getText().toString();
	}

	@Test
	public void aboutArrayShowsItsRowsUnderTheTitleBar() {
		SettingsController.reload();
		AboutScreen screen = Robolectric.buildActivity(AboutScreen.class).setup().get();
		assertEquals("Share", ((TextView) screen.findViewById(R.id.title)).getText().toString());
		ListView list = screen.container.getListView();
		assertEquals(8, list.getChildCount());
		assertEquals("Check for Updates", rowTitle(list, 0));
		assertEquals("Copyright", rowTitle(list, 6));
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.label_footer).getVisibility());
		assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.toggle_footer).getVisibility());

		shadowOf(list).performItemClick(1);
		assertEquals("share", screen.clicked.get(0));

		screen.findViewById(R.id.buttonLeft).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void titleBarPressesItsRightButtonOnlyInTheRightThirdAndInflatesAsAChild() {
		AboutScreen screen = Robolectric.buildActivity(AboutScreen.class).setup().get();
		NavigateBar7 bar = (NavigateBar7) screen.findViewById(R.id.navigationbar);
		screen.findViewById(R.id.buttonRight).setVisibility(View.VISIBLE);
		int[] at = new int[2];
		bar.getLocationOnScreen(at);
		float y = at[1] + bar.getHeight() / 2f;
		bar.onTouch(null, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + bar.getWidth() / 2f, y, 0));
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.buttonRightAlpha).getVisibility());
		bar.onTouch(null, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + bar.getWidth() - 2f, y, 0));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.buttonRightAlpha).getVisibility());

		FrameLayout parent = new FrameLayout(screen);
		LayoutInflater.from(screen).inflate(R.layout.ioslikeui_navigate_bar, parent, true);
		LayoutInflater.from(screen).inflate(R.layout.compose_title_bar, parent, true);
		assertEquals(2, parent.getChildCount());
	}

	@Test
	public void tappingASwitchRowStoresTheFlippedValue() {
		AboutScreen screen = Robolectric.buildActivity(AboutScreen.class).setup().get();
		List rows = new ArrayList();
		rows.add(new SettingInfo("vibrate", "switch", "Vibrate", "", new VibrateCb()));
		IosLikeListContainer group = new IosLikeListContainer(screen);
		group.genListView(rows, Boolean.valueOf(false));
		screen.addView(group);
		shadowOf(screen.getMainLooper()).idle();
		ListView list = group.getListView();
		CompoundButton toggle = (CompoundButton) list.getChildAt(0).findViewById(R.id.toggle_footer);
		assertTrue(toggle.isChecked());

		shadowOf(list).performItemClick(0);
		assertFalse(PreferenceManager.getDefaultSharedPreferences(screen).getBoolean("vibrate", true));
		assertFalse(toggle.isChecked());
		toggle.performClick();
		assertTrue(PreferenceManager.getDefaultSharedPreferences(screen).getBoolean("vibrate", false));
	}

	@Test
	public void rowsAddedAndRemovedChangeTheControllersSharedList() {
		SettingsController.reload();
		AboutScreen screen = Robolectric.buildActivity(AboutScreen.class).setup().get();
		List about = SettingsController.getInstance(screen, R.array.settings_main_top, R.array.settings_end)
				.getSettingInfoList(R.array.settings_about);
		List last = new ArrayList();
		last.add(about.get(7));
		screen.container.removeFromListView(last);
		assertEquals(7, about.size());
		screen.container.addToListView(last);
		assertSame(last.get(0), about.get(7));

		screen.container.setItemIsEnable("share", false);
		assertFalse(screen.container.getListView().getAdapter().isEnabled(1));
		SettingsController.reload();
		assertEquals(8, SettingsController.getInstance(screen, R.array.settings_main_top, R.array.settings_end)
				.getSettingInfoList(R.array.settings_about).size());
	}
}
