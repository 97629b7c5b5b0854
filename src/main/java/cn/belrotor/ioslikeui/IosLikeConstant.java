package cn.belrotor.ioslikeui;

import android.content.Context;

import cn.belrotor.ioslikeui.util.ScreenUtils;

/**
 * Sizes shared by the iOS-like screens, in pixels. NewStatusBarActivity sets them before its
 * first layout is inflated.
 */
public final class IosLikeConstant {
	public static int TITLE_BAR_HEIGHT;
	public static int ITEM_TEXT_SIZE;
	public static int ITEM_TOP_MARGIN;
	public static int ITEM_LEFT_MARGIN;

	static void init(Context context) {
		// design units of the 640 px wide screen: a 44 pt bar, 17 pt text, 35 pt group gap
		TITLE_BAR_HEIGHT = ScreenUtils.dpToPx(context, 88);
		ITEM_TEXT_SIZE = ScreenUtils.dpToPx(context, 34);
		ITEM_TOP_MARGIN = ScreenUtils.dpToPx(context, 70);
		ITEM_LEFT_MARGIN = ScreenUtils.dpToPx(context, 30);
	}
}
