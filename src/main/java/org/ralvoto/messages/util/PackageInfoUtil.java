/*
 * Reads the version code or version name of an installed package through PackageManager. Each
 * lookup returns 0 or "" after printing the stack trace when the package is not found.
 */
package org.ralvoto.messages.util;

import android.content.Context;
import android.content.pm.PackageManager;

public final class PackageInfoUtil
{
	public static int getVersionCode(Context context, String pkgName) {

		int versionCode = 0;
		PackageManager manager = context.getPackageManager();
		try {
			// Flags 0 requests no extra package details beyond the basic fields read here.
			versionCode = manager.getPackageInfo(pkgName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		return versionCode;
		
	}
	
	public static String getVersionName(Context context, String pkgName) {

		String versionName = "";
		PackageManager manager = context.getPackageManager();
		try {
			versionName = manager.getPackageInfo(pkgName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}
}
