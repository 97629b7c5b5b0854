/*
 * Screen measuring and font helpers kept in static state. dpToPx caches display metrics on its
 * first call and reuses them afterwards, while getShortestSide and getLongestSide read fresh
 * metrics on each call. Each Typeface getter loads its font from the app's assets once and then
 * returns the same instance.
 */
package cn.belrotor.ioslikeui.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.DisplayMetrics;

public final class ScreenUtils {
	private static int designWidth = 640;
	private static int designHeight = 960;

	private static int designDpi = 326;
	private static float designDensity = 2f;

	private static int screenShortSide = 0;
	private static int screenLongSide = 0;
	private static int cachedDpi = 0;
	private static float cachedDensity = 0;
	private static boolean useDesignScale = false;

	private static Typeface lightTypeface;
	private static Typeface regularTypeface;

	public static int getShortestSide(Context context) {
		int w = context.getResources().getDisplayMetrics().widthPixels;
		int h = context.getResources().getDisplayMetrics().heightPixels;
		return h <= w ? h : w;
	}

	public static int dpToPx(Context context, int dp) {
		// cachedDpi doubles as the ready flag, so metrics are read only once; later rotations or a
		// different Context do not refresh them.
		if (cachedDpi == 0) {
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			boolean isPortrait = metrics.widthPixels <= metrics.heightPixels;
			if (!isPortrait) {
				screenShortSide = metrics.heightPixels;
				screenLongSide = metrics.widthPixels;
			} else {
				screenShortSide = metrics.widthPixels;
				screenLongSide = metrics.heightPixels;
			}
			cachedDpi = metrics.densityDpi;
			cachedDensity = metrics.density;
		}

		if (useDesignScale) {
			// Maps dp linearly onto the short side: 320 on a 1080 px short side gives (int)(0.5 ×
			// 1080) = 540 px.
			float scale = dp * 1.0f / designWidth;
			int currentPx = (int) (scale * screenShortSide);
			return currentPx;

		} else {
			// round to design dp first, then scale by the device density
			float scale = (int) (dp / designDensity + 0.5f) * cachedDensity;
			return (int) (scale + 0.5f);
		}
	}

	public static int getLongestSide(Context context) {
		int w = context.getResources().getDisplayMetrics().widthPixels;
		int h = context.getResources().getDisplayMetrics().heightPixels;
		return h <= w ? w : h;
	}

	public static Typeface getLightTypeface(Context context) {
		if (lightTypeface == null) {
			// The typeface is loaded on first request and kept in a static field; later calls
			// ignore the Context.
			lightTypeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(),
					"HelveticaNeueLTStd-Lt-large-less-greater.otf");
		}
		return lightTypeface;
	}

	public static Typeface getRegularTypeface(Context context) {
		if (regularTypeface == null) {
			regularTypeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "Helvetica.ttf");
		}
		return regularTypeface;
	}

}
