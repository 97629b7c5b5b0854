package cn.belrotor.ioslikeui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class MultiLanguageTest {
	static final String PACK = "mobi.ralvoto.launcher.language.es_ES";

	/** A settings screen, which takes its texts from the language pack. */
	public static class Screen extends AbsSettingsActivity {
	}

	@Test
	@Config(qualifiers = "es-rES")
	public void installedPackServesTextsByNameAndTheRestStays() {
		PackageInfo info = new PackageInfo();
		info.packageName = PACK;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = PACK;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		Resources base = RuntimeEnvironment.getApplication().getResources();
		// the pack holds only string/return_button and string/em_cancel, under its own ids
		ShadowPackageManager.resources.put(PACK, new Resources(base.getAssets(), base.getDisplayMetrics(),
				base.getConfiguration()) {
			@Override
			public int getIdentifier(String name, String type, String pkg) {
				return !PACK.equals(pkg) || !"string".equals(type) ? 0
						: name.equals("return_button") ? 1 : name.equals("em_cancel") ? 2 : 0;
			}

			@Override
			public CharSequence getText(int id) {
				return id == 1 ? "Atrás" : "Cancelar";
			}
		});

		Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
		assertEquals("Cancelar", screen.getString(R.string.em_cancel));
		assertEquals("Share", screen.getString(R.string.about_share));
		assertEquals("Atrás", ((Button) screen.findViewById(R.id.buttonLeft)).getText().toString());
	}
}
