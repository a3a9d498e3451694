/*
 * Resets the launcher badge by broadcasting a count of 0 with the package name and the launch
 * activity's class name. Nothing is sent if the package has no launch intent or component.
 */
package com.fensavik.bdfsw.badger;

import android.content.Context;
import android.content.Intent;

/**
 * 桌面角标
 */
public class BadgeUtil {

	public static void resetBadgeCount(Context context) {
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(
				context.getPackageName());
		if (launch == null || launch.getComponent() == null)
			return;
		Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
		intent.putExtra("badge_count", 0);
		intent.putExtra("badge_count_package_name", context.getPackageName());
		intent.putExtra("badge_count_class_name", launch.getComponent()
				.getClassName());
		context.sendBroadcast(intent);
	}
}
