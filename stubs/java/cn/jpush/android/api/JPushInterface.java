/*
 * Stand-in for the JPush push SDK, which no registry here serves: a push service is not rebuilt.
 * Only the members the app calls; they do nothing.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	public static void onPause(Context context) {
	}

	public static void onResume(Context context) {
	}
}
