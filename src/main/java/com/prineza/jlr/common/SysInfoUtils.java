/*
 * Returns this package's versionName from the PackageManager, or "" if looking up its own package
 * fails.
 */
package com.prineza.jlr.common;

import android.content.Context;
import android.content.pm.PackageManager;

public class SysInfoUtils {

	public static String getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
