/*
 * Sends one HTTP request to the API and delivers the response body to a Handler as a message
 * carrying the caller's what code. The constructor starts the thread. run calls the static
 * request, which PostThread also uses, and on an IOException it sends an empty string instead.
 * request builds the query from params plus the URL-encoded partmers, appending them to the URL
 * for GET or writing them as a form body for POST.
 */
package com.example.bdf.thread;

import android.os.Handler;
import android.os.Message;

import com.example.bdf.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 网络请求线程：结果以 what 发回 handler，obj 为返回的 JSON（失败时为空串）
 */
public class RequestThread extends Thread {
	/** 接口地址，可由系统属性 api.url 指定 */
	private static final String BASE_URL = "http://api.app.example/index.php";
	private Handler handler;
	private String params;
	private int what;
	private Map<String, Object> partmers;
	private String type;

	public RequestThread(Handler handler, String params, int what,
			Map<String, Object> partmers, String type) {
		this.handler = handler;
		this.params = params;
		this.what = what;
		this.partmers = partmers;
		this.type = type;
		start();
	}

	@Override
	public void run() {
		// Starts empty so that a failed request still sends a message, which means receivers must
		// expect an empty obj.
		String result = "";
		try {
			result = request(params, partmers, type);
		} catch (IOException e) {
			LogUtils.e("RequestThread", params + " " + e);
		}
		// obtainMessage ties the message to handler, and sendMessage queues it on that handler's
		// looper.
		Message msg = handler.obtainMessage(what, result);
		handler.sendMessage(msg);
	}

	/**
	 * 发送请求，type 为 "post" 时以表单提交参数，否则拼在地址后
	 */
	static String request(String params, Map<String, Object> partmers,
			String type) throws IOException {
		StringBuilder form = new StringBuilder();
		if (partmers != null) {
			for (Map.Entry<String, Object> entry : partmers.entrySet()) {
				// Joins entries as key=value separated by &, in the map's iteration order: {id=7,
				// p=a b} gives id=7&p=a+b.
				form.append(form.length() > 0 ? "&" : "")
						.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
			}
		}
		// Any type other than post, ignoring case, is sent as GET.
		boolean post = "post".equalsIgnoreCase(type);
		// -Dapi.url overrides the base address. params is placed after ? as given, without
		// encoding.
		String url = System.getProperty("api.url", BASE_URL) + "?" + params;
		// For GET the form joins the query: params a=1 with form id=7 gives ?a=1&id=7.
		if (!post && form.length() > 0)
			url += "&" + form;
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Ten-second limits on connecting and on each read.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (post) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				out.write(form.toString().getBytes("UTF-8"));
				out.close();
			}
			// Any status other than 200 becomes an IOException, which run turns into an empty
			// result.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new IOException("HTTP " + conn.getResponseCode());
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1)
				body.write(buf, 0, n);
			in.close();
			// The whole body is read into memory and then decoded as UTF-8.
			return body.toString("UTF-8");
		} finally {
			// Runs on success and on every exception path, releasing the connection.
			conn.disconnect();
		}
	}
}
