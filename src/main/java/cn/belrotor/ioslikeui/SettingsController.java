package cn.belrotor.ioslikeui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import cn.belrotor.ioslikeui.CommonSettingInfo.SettingCallback;

/**
 * Reads the settings arrays whose ids lie from topArray to endArray. Each row takes six items:
 * id, type ("switch", "arrow" or "text"), title, description, callback class, and for a callback
 * built from an Intent the intent as an intent URI (empty otherwise). A list is read once and
 * shared: rows removed from it or added to it stay so until reload().
 */
public class SettingsController {
	private static SettingsController sInstance;
	private final SparseArray lists = new SparseArray();

	private SettingsController(Resources res, int topArray, int endArray) {
		for (int arrayRes = topArray; arrayRes <= endArray; arrayRes++) {
			try {
				lists.put(arrayRes, readList(res.getStringArray(arrayRes)));
			} catch (Resources.NotFoundException e) {
				// an id of the range that names no array
			}
		}
	}

	public static SettingsController getInstance(Context context, int topArray, int endArray) {
		if (sInstance == null) {
			sInstance = new SettingsController(context.getResources(), topArray, endArray);
		}
		return sInstance;
	}

	/**
	 * Drops the lists read so far; the next getInstance reads them again.
	 */
	public static void reload() {
		sInstance = null;
	}

	public List getSettingInfoList(int arrayRes) {
		return (List) lists.get(arrayRes);
	}

	private static List readList(String[] items) {
		List list = new ArrayList();
		for (int i = 0; i + 5 < items.length; i += 6) {
			list.add(new SettingInfo(items[i], items[i + 1], items[i + 2], items[i + 3],
					createCallback(items[i + 4], items[i + 5])));
		}
		return list;
	}

	private static SettingCallback createCallback(String className, String intentUri) {
		try {
			Class cls = Class.forName(className);
			if (intentUri.length() > 0) {
				return (SettingCallback) cls.getConstructor(Intent.class)
						.newInstance(Intent.parseUri(intentUri, 0));
			}
			return (SettingCallback) cls.newInstance();
		} catch (Exception e) {
			// a row without a callback shows only its title
			e.printStackTrace();
			return null;
		}
	}
}
