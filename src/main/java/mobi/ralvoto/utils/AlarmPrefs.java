/*
 * Stores on/off flags in a SharedPreferences file whose name, keys and values are all hash strings
 * built from the current user id, keeping each user's flags apart. A flag counts as set only when
 * its stored value equals the hash built for "true"; a missing key falls back to the hash for
 * "false".
 */
package mobi.ralvoto.utils;

import android.content.Context;
import android.content.SharedPreferences;

import mobi.ralvoto.trial.AccountUtil;

public final class AlarmPrefs {
    
	/**
	 * Joins the user id and key before hashing, e.g. user "u1" and key "alarm" hash "u1alarm"; the
	 * result is a decimal string and may be negative.
	 */
	public static String prefKey(Context context, String key) {
		return String.valueOf((AccountUtil.getUserId(context) + key).hashCode());
	}
	
    public static void setAlarmFlag(Context context, String key, boolean onOff) {
 		SharedPreferences.Editor prefsEditor = context
		        .getSharedPreferences(prefKey(context, "alarm"),
		                Context.MODE_PRIVATE).edit();
		prefsEditor.putString(prefKey(context, key), prefKey(context, Boolean.toString(onOff)));
		// commit writes synchronously before returning.
		prefsEditor.commit();
	}
    
    public static boolean isAlarmFlagSet(Context context, String key) {
    	SharedPreferences prefsEditor = context
		        .getSharedPreferences(prefKey(context, "alarm"),
		                Context.MODE_PRIVATE);
		String default_value = prefKey(context, Boolean.toString(false));
		String value = prefsEditor.getString(prefKey(context, key), default_value);
		
		return value.equals(prefKey(context, Boolean.toString(true)));
    }
}
