/*
 * Runs one POST request on its own thread through RequestThread.request. It reports the body, or
 * the failure, to a RequestResult on the main looper. The thread starts itself in the constructor,
 * so creating it is enough to send the request.
 */
package com.example.bdf.thread;

import android.os.Handler;
import android.os.Looper;

import com.example.bdf.utils.LogUtils;

import java.io.IOException;
import java.util.Map;

/**
 * POST 请求线程：结果在主线程回调 RequestResult
 */
public class PostThread extends Thread {
	private String params;
	private Map<String, Object> partmers;
	private RequestResult result;
	/**
	 * Bound to the main looper, so both callbacks run on the UI thread whichever thread built this
	 * object.
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper());

	public PostThread(String params, Map<String, Object> partmers,
			RequestResult result) {
		this.params = params;
		this.partmers = partmers;
		this.result = result;
		// The fields are assigned before start, so run sees them.
		start();
	}

	@Override
	public void run() {
		try {
			final String json = RequestThread.request(params, partmers, "post");
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					result.onSuccess(json);
				}
			});
		} catch (IOException e) {
			LogUtils.e("PostThread", params + " " + e);
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					result.onFail();
				}
			});
		}
	}

	public interface RequestResult {
		void onSuccess(String json);

		void onFail();
	}
}
