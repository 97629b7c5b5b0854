/*
 * Calls View methods through reflection so the code runs on platform levels that may lack them.
 * Methods are looked up once when the class loads, and any that are missing stay null, making the
 * matching helper do nothing.
 */
package cn.belrotor.ioslikeui.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.lang.reflect.Method;

public final class ViewReflector {

	private static Method setLayerTypeMethod = findMethod(View.class, "setLayerType", Integer.TYPE, Paint.class);
	private static Method isHardwareAcceleratedMethod = findMethod(Canvas.class, "isHardwareAccelerated");
	private static Method setOverScrollModeMethod = findMethod(View.class, "setOverScrollMode", int.class);

	/**
	 * Uses getMethod, so only public methods are found; a NoSuchMethodException yields null.
	 */
	private static Method findMethod(Class cls, String name, Class... parameterTypes) {
		Method m = null;
		try {
			m = cls.getMethod(name, parameterTypes);
		} catch (NoSuchMethodException ex) {
		}
		return m;
	}

	public static void setOverScrollNever(View view) {
		try {
			if (setOverScrollModeMethod != null) {
				// 2 is the value of View.OVER_SCROLL_NEVER; invocation errors are printed, not
				// thrown.
				setOverScrollModeMethod.invoke(view, 2);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
