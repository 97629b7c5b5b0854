/*
 * Static helpers over a lazily created singleton that wraps the "home_settings" preferences file
 * and one shared Editor. Each put commits synchronously, and each get reads through the same
 * SharedPreferences. The token helpers skip the singleton and use a separate "token_settings"
 * file.
 */
package org.ralvoto.messages.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceStore
{
	private static PreferenceStore instance;
	
	private final Context context;
	private final SharedPreferences prefs;
	/**
	 * One editor is reused by every put; each put commits its single change right away, and the
	 * commit result is ignored.
	 */
	private final SharedPreferences.Editor editor;
	
	private PreferenceStore(Context c) {
		
		context = c;
		prefs = context.getSharedPreferences(
				"home_settings", Context.MODE_PRIVATE );
		editor = prefs.edit();
		
	}
	
	/**
	 * The first caller's context fixes the preferences for the life of the process; contexts
	 * passed in later calls are not used once the instance exists.
	 */
	private static PreferenceStore getInstance(Context c) {
		if ( instance != null ) {
			return instance;
		} else {
			PreferenceStore s = new PreferenceStore(c);
			instance = s;
			return s;
		}
	}
	
	/**
	 * The int is widened to float, so 3 is stored as 3.0f and must be read back as a float.
	 */
	public static void putFloat(Context c, String key, int value) {
		PreferenceStore s = PreferenceStore.getInstance(c);
		s.editor.putFloat( key, value ).commit();
	}
	
	public static void putInt(Context c, String key, int value) {
		PreferenceStore s = PreferenceStore.getInstance(c);
		s.editor.putInt( key, value ).commit();
	}
	
	public static void putLong(Context c, String key, Long value) {
		PreferenceStore s = PreferenceStore.getInstance(c);
		// Long is unboxed here, so a null value throws NullPointerException.
		s.editor.putLong( key, value ).commit();
	}
	
	public static void putString2(Context c, String key, String value) {
		PreferenceStore s = PreferenceStore.getInstance(c);
		s.editor.putString( key, value ).commit();
	}
	
	public static void putBoolean(Context c, String key, boolean value) {
		PreferenceStore s = PreferenceStore.getInstance(c);
		s.editor.putBoolean( key, value ).commit();
	}
	
	public static String getString2(Context c, String key, String defValue) {
		PreferenceStore s = PreferenceStore.getInstance(c);
		return s.prefs.getString( key, defValue );
	}
	
	public static boolean getBoolean(Context c, String key, boolean defValue) {
		PreferenceStore s = PreferenceStore.getInstance(c);
		return s.prefs.getBoolean( key, defValue );
	}
	
	public static void setToken(Context context, String value) {
		
		SharedPreferences pre = context.getSharedPreferences(
				"token_settings", Context.MODE_PRIVATE );

		pre.edit().putString("ralvoto_token_key", value).commit();

	}
	
	public static String getToken(Context context) {
		
		SharedPreferences pre = context.getSharedPreferences(
				"token_settings", Context.MODE_PRIVATE );
		
		
		// Returns "" when no token has been stored.
		return pre.getString("ralvoto_token_key", "");

	}
	
}
