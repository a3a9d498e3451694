/*
 * Lazily created single instance whose finishActivity closes an activity unless it is null or
 * already finishing.
 */
package com.fensavik.bdfsw;

import android.app.Activity;

/**
 * 页面管理
 */
public class AppManager {
	private static AppManager instance;

	public static AppManager getAppManager() {
		if (instance == null)
			instance = new AppManager();
		return instance;
	}

	public void finishActivity(Activity activity) {
		if (activity != null && !activity.isFinishing())
			activity.finish();
	}
}
