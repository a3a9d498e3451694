package com.fensavik.bdfsw;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** The tests' own API server: answers each api with the body a test set, and keeps the requests. */
public class TestApi {
	private static HttpServer server;
	private static final Map<String, String> answers = new ConcurrentHashMap<>();
	private static final List<Map<String, String>> requests = new CopyOnWriteArrayList<>();

	public static void reset() throws IOException {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/", exchange -> {
				Map<String, String> params = new HashMap<>();
				String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				String query = exchange.getRequestURI().getRawQuery();
				for (String pair : ((query == null ? "" : query) + "&" + form).split("&")) {
					String[] kv = pair.split("=", 2);
					if (kv.length == 2)
						params.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
				}
				params.put("method", exchange.getRequestMethod());
				requests.add(params);
				String body = answers.get(String.valueOf(params.get("api")));
				byte[] out = (body == null ? "" : body).getBytes(StandardCharsets.UTF_8);
				exchange.sendResponseHeaders(body == null ? 404 : 200, out.length == 0 ? -1 : out.length);
				try (OutputStream os = exchange.getResponseBody()) {
					os.write(out);
				}
			});
			server.start();
		}
		System.setProperty("api.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/index.php");
		answers.clear();
		requests.clear();
	}

	/** Answers api with code 200 and this data. */
	public static void answer(String api, String data) {
		answers.put(api, "{\"code\":200,\"msg\":\"success\",\"data\":" + data + "}");
	}

	public static void answerRaw(String api, String body) {
		answers.put(api, body);
	}

	public static List<Map<String, String>> requests(String api) {
		List<Map<String, String>> list = new ArrayList<>();
		for (Map<String, String> r : requests)
			if (api.equals(r.get("api")))
				list.add(r);
		return list;
	}

	/** Runs the main looper until the condition holds, giving the app's threads time to answer. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("condition not met in time", condition.getAsBoolean());
	}

	/** Gives an answer already sent time to arrive, then runs the main looper. */
	public static void settle() throws InterruptedException {
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Contents of ids from..to, as the API sends them. */
	public static String contents(int from, int to) {
		StringBuilder sb = new StringBuilder("[");
		for (int i = from; i <= to; i++)
			sb.append(i > from ? "," : "").append("{\"id\":\"").append(i).append("\",\"title\":\"文章")
					.append(i).append("\",\"content\":\"内容").append(i).append("\",\"like\":").append(i)
					.append(",\"praiseSum\":").append(i).append(",\"pic\":[]}");
		return sb.append("]").toString();
	}

	/** A content with every field and a picture, then one with none of them. */
	public static String fullThenBare() {
		return "[{\"id\":\"1\",\"title\":\"文章1\",\"content\":\"内容1\",\"like\":1,\"praiseSum\":1,"
				+ "\"name\":\"医院1\",\"phone\":\"010\",\"pic\":[\"drawable://" + R.drawable.ic_launcher + "\"]},{\"id\":\"2\"}]";
	}

	/** Shows position from in a new view, lets its picture arrive, then binds that view to position to, as a list recycles it. */
	public static View recycle(Adapter adapter, ViewGroup parent, int from, int to, int picture) throws InterruptedException {
		View view = adapter.getView(from, null, parent);
		if (picture != 0)
			waitFor(() -> showsPicture(view.findViewById(picture)));
		return adapter.getView(to, view, parent);
	}

	/** Whether the view shows a loaded picture, not the loading placeholder. */
	public static boolean showsPicture(ImageView view) {
		return shadowOf(view.getDrawable()).getCreatedFromResId() != R.drawable.loading;
	}

	public static void touch(View view, int action, float x, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0));
	}

	/** Pulls the list down from its top and lets go. */
	public static void pull(View list) {
		touch(list, MotionEvent.ACTION_DOWN, 10, 10);
		for (int y = 100; y <= 400; y += 100)
			touch(list, MotionEvent.ACTION_MOVE, 10, y);
		touch(list, MotionEvent.ACTION_UP, 10, 400);
	}
}
