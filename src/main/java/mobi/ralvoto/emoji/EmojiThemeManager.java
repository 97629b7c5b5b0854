/*
 * Keeps the current emoji theme and serves emoji drawables from it. A theme is a package name
 * stored in private shared preferences, defaulting to this app's own package. loadTheme resolves
 * that name to the package's Resources, falling back to the app's own. getDrawable looks a name up
 * in the theme, then in the app, and caches the bitmaps behind soft references. setTheme saves a
 * new package, empties the cache and reloads. init must run before getInstance is used, and it
 * also creates the EmojiSpanner instance.
 */
package mobi.ralvoto.emoji;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class EmojiThemeManager {

	private static EmojiThemeManager instance = null;

	private Context appContext = null;
	private Resources appResources = null;
	private Resources themeResources = null;
	private String themePackage = null;
	/**
	 * Maps resource name to a SoftReference to its Bitmap, so the collector may drop entries,
	 * which are then loaded again.
	 */
	private final Map drawableCache = new HashMap();

	public static EmojiThemeManager getInstance() {
		return instance;
	}

	public static void init(Context appContext) {
		// Later calls are ignored, so the first context passed wins.
		if (instance == null) {
			instance = new EmojiThemeManager(appContext);
		}
	}

	private EmojiThemeManager(Context appContext) {
		super();

		this.appContext = appContext.getApplicationContext();
		this.appResources = this.appContext.getResources();

		loadTheme();

		EmojiSpanner.init(this.appContext);
	}

	private void loadTheme() {
		themePackage = getSavedTheme();
		// The app's own package needs no lookup. For any other package, a NameNotFoundException
		// leaves themePackage set but points themeResources at the app's resources.
		if (!themePackage.equals(appContext.getPackageName())) {
			try {
				themeResources = appContext.getPackageManager().getResourcesForApplication(themePackage);
				return;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		themeResources = appResources;
	}

	public final String getThemeName(String packageName) {
		try {
			Resources r = appContext.getPackageManager().getResourcesForApplication(packageName);
			// getIdentifier gives 0 when the string is absent. That case, like a package that is
			// not installed, ends at the default name below.
			int index =  r.getIdentifier("emoji_theme_name", "string", packageName);
			if (index > 0) {
				return r.getString(index);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return appResources.getString(StringResIds.defaultThemeNameRes);
	}

	public final Drawable getDrawable(String resName) {
		Exception res = null;
		Drawable d = null;
		SoftReference ref = (SoftReference) drawableCache.get(resName);
		if (ref != null) {
			Bitmap b = (Bitmap)ref.get();
			// A cleared reference yields null and falls through to a fresh load. A hit is wrapped
			// in a new BitmapDrawable each call, so callers setting bounds do not share one
			// drawable.
			if (b != null) {
				d = new BitmapDrawable(b);
			}
		}

		if (d != null) {
			Log.i("emo", "get emo from cached success : " +  resName);
		} else {
			try {
				// look in the theme package first, then fall back to this app
				int id = themeResources.getIdentifier(resName, "drawable", themePackage);
				if (id > 0) {
					d = themeResources.getDrawable(id);
				}
				if (d == null) {
					id =appResources.getIdentifier(resName, "drawable", appContext.getPackageName());
					if (id > 0) {
						d = appResources.getDrawable(id);
					}
				}
				Log.i("emo", "put emo to cached : " +  resName);
				// The cast expects a BitmapDrawable. If d is null or of another type, the
				// exception is caught, nothing is cached and d is returned as is.
				drawableCache.put(resName, new SoftReference(((BitmapDrawable) d).getBitmap()));
			} catch (Exception ex) {
				res = ex;
			}
		}
		return d;
	}

	public final List getThemePackages() {

		Intent mainIntent = new Intent("org.ralvoto.emoji.THEME");
		// Activities answering this action are the theme candidates, and the app itself always
		// comes first in the result.
		List pkgAppsList = appContext.getPackageManager().queryIntentActivities(mainIntent, 0);
		
		List packages = new ArrayList();
		packages.add(appContext.getPackageName());
		for (Iterator iterator = pkgAppsList.iterator(); iterator.hasNext();) {
			ResolveInfo info = (ResolveInfo) iterator.next();
			String pkg = info.resolvePackageName;
			// Without resolvePackageName, the package comes from the activity info, or from the
			// service info when that is null.
			if (pkg == null) {
				pkg = (info.activityInfo != null ? info.activityInfo : info.serviceInfo).applicationInfo.packageName;
			}
			// Only packages under this prefix are kept, so the list may hold just the app's own
			// package.
			if(pkg.startsWith("org.ralvoto.messages.emoji")){
				packages.add(pkg);
			}
		}
		return packages;
	}

	public final String getSavedTheme() {
		SharedPreferences sp = appContext.getSharedPreferences("emoji_shared", Context.MODE_PRIVATE);
		return sp.getString("key_emoji_theme", appContext.getPackageName());

	}

	public final void setTheme(String packageName) {
		// A null or empty name is ignored, leaving the cache, the saved value and the loaded
		// resources untouched.
		if (!TextUtils.isEmpty(packageName)) {
			Log.i("emo", "clear emo cached");
			// Cleared first so that no bitmap from the old theme is served after the switch.
			drawableCache.clear();
			SharedPreferences sp = appContext.getSharedPreferences("emoji_shared", Context.MODE_PRIVATE);
			SharedPreferences.Editor e = sp.edit();
			e.putString("key_emoji_theme", packageName);
			// commit writes synchronously, so the loadTheme call that follows reads the new value
			// through getSavedTheme.
			e.commit();
			loadTheme();
		}
	}
}
