/*
 * Stand-in for ShareSDK, which no registry here serves. Only the member the app calls; the
 * system share chooser that OnekeyShare opens needs no set-up.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}
}
