/*
 * Shows an update dialog built from a JSON object's version, content and url fields. The positive
 * button opens url with an ACTION_VIEW intent, and the negative button only closes the dialog.
 */
package com.example.bdf.thread;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONObject;

/**
 * 版本更新提示
 */
public class UpdateManager {
	/**
	 * The dialog is built on this context, so it needs to be an activity.
	 */
	private Context mContext;

	public UpdateManager(Context context) {
		mContext = context;
	}

	/**
	 * 弹出更新对话框：立即更新打开下载地址
	 */
	public void checkUpdateInfo(JSONObject data) {
		// Read before the dialog is built so the click handler can capture it. A missing url
		// yields an empty string.
		final String url = data.optString("url");
		new AlertDialog.Builder(mContext)
				.setTitle("发现新版本 " + data.optString("version"))
				.setMessage(data.optString("content"))
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri
								.parse(url)));
					}
				}).setNegativeButton("以后再说", null).show();
	}
}
