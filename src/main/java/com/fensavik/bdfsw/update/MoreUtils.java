/*
 * Returns the installed app's versionName from the PackageManager, or "0" when the package info
 * cannot be found.
 */
package com.fensavik.bdfsw.update;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 版本工具
 */
public class MoreUtils {

	/**
	 * 当前版本名，如 "1.1"
	 */
	public static String getVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "0";
		}
	}
}
