/*
 * Runs the app's screens in Robolectric against the local HTTP server that TestApi starts. Each
 * test first sets the JSON body an api returns and then builds the activity. It then polls until
 * the background load reaches the views and checks what the screen sent and did: request
 * parameters, the intents its clicks start, its toasts, and whether it finishes. Every api is
 * fetched from that one server, so a test sees only the answers it set.
 */
package com.fensavik.bdfsw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fensavik.bdfsw.activitys.DetailActivity;
import com.fensavik.bdfsw.activitys.HlActivity;
import com.fensavik.bdfsw.activitys.MyjjActivity;
import com.fensavik.bdfsw.activitys.WebViewActivity;
import com.fensavik.bdfsw.activitys.YyghActivity;
import com.fensavik.bdfsw.activitys.ZlActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The screens that home, detail and the adapters open. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@Before
	public void setUp() throws Exception {
		// Starts the server on a free port the first time, points the api.url system property at
		// it, and clears answers and recorded requests so nothing from the previous test carries
		// over.
		TestApi.reset();
	}

	/**
	 * Robolectric hands back the oldest started intent and removes it from the queue, so calls
	 * after consecutive clicks return their intents in click order.
	 */
	private static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void zlShowsGridOfCtypeOneAndOpensDetail() throws Exception {
		// TestApi.answer wraps this again, so the app receives code 200 with data holding a data
		// array of contents 1 to 3.
		TestApi.answer("contents", "{\"data\":" + TestApi.contents(1, 3) + "}");
		ZlActivity activity = Robolectric.buildActivity(ZlActivity.class).setup().get();
		ListView list = activity.findViewById(R.id.xListView);
		// Position 1 of the outer list is the grid row. The test polls, up to 250 times at 20 ms,
		// until that grid has an adapter, which shows the answer has been bound.
		TestApi.waitFor(() -> ((GridView) list.getAdapter().getView(1, null, list)).getAdapter() != null);
		assertEquals("1", TestApi.requests("contents").get(0).get("ctype"));
		GridView grid = (GridView) list.getAdapter().getView(1, null, list);
		assertEquals(3, grid.getAdapter().getCount());
		// Grid position 2 holds the third content, id 3, so the opened detail must carry id 3.
		grid.getAdapter().getView(2, null, grid).findViewById(R.id.rel_grid).performClick();
		Intent intent = next(activity);
		assertEquals("3", intent.getStringExtra("id"));
		assertEquals("3", intent.getStringExtra("type"));
	}

	@Test
	public void hlShowsRowsOfCtypeTwoAndLoadsMore() throws Exception {
		TestApi.answer("contents", "{\"data\":" + TestApi.contents(1, 20) + "}");
		HlActivity activity = Robolectric.buildActivity(HlActivity.class).setup().get();
		ListView list = activity.findViewById(R.id.xListView);
		// Twenty contents give a count of 22, so the list has one row before the contents and one
		// after them. Position 21 is that trailing row.
		TestApi.waitFor(() -> list.getAdapter().getCount() == 22);
		assertEquals("2", TestApi.requests("contents").get(0).get("ctype"));
		// Swapped in before the click, so the next contents request receives ids 21 and 22.
		TestApi.answer("contents", "{\"data\":" + TestApi.contents(21, 22) + "}");
		list.getAdapter().getView(21, null, list).performClick();
		// Two more contents raise the count from 22 to 24. Content 22 then sits at position 22, as
		// content 1 sits at position 1.
		TestApi.waitFor(() -> list.getAdapter().getCount() == 24);
		list.getAdapter().getView(22, null, list).findViewById(R.id.frame).performClick();
		Intent intent = next(activity);
		assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("22", intent.getStringExtra("id"));
	}

	@Test
	public void expertProfileShowsHospitalsWithTheirActions() throws Exception {
		TestApi.answer("expertDetail", "{\"expert\":{\"id\":\"7\",\"name\":\"王医生\",\"consultLink\":\"http://c/e7\"},"
				+ "\"hospital\":[{\"hosId\":\"3\",\"name\":\"皮肤病医院\",\"phone\":\"01060002000\",\"link\":\"http://c/h3\"}]}");
		MyjjActivity activity = Robolectric.buildActivity(MyjjActivity.class,
				new Intent().putExtra("id", "7")).setup().get();
		ListView list = activity.findViewById(R.id.lv_hospital);
		// The hospital adapter stays null until the answer arrives, so null is checked before the
		// count.
		TestApi.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		assertEquals("7", TestApi.requests("expertDetail").get(0).get("id"));
		assertEquals("王医生", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
		// The consult button passes the expert's consultLink as the url extra.
		activity.findViewById(R.id.btn_zxzx).performClick();
		assertEquals("http://c/e7", next(activity).getStringExtra("url"));
		View row = list.getAdapter().getView(0, null, list);
		row.findViewById(R.id.rel_yy).performClick();
		Intent booking = next(activity);
		assertEquals(YyghActivity.class.getName(), booking.getComponent().getClassName());
		assertEquals("3", booking.getStringExtra("hosId"));
		row.findViewById(R.id.rel_online).performClick();
		assertEquals("http://c/h3", next(activity).getStringExtra("url"));
		row.findViewById(R.id.rel_call).performClick();
		// The call row opens a confirmation dialog. Only its OK button starts the dial intent
		// built from the hospital's phone.
		ShadowDialog.getLatestDialog().findViewById(R.id.rel_ok).performClick();
		assertEquals("tel:01060002000", next(activity).getDataString());
	}

	@Test
	public void recycledCellsAndRowsShowNothingOfTheItemBefore() throws Exception {
		// The first item has every field and a drawable picture. The second has only an id, so a
		// recycled view must clear what the first one set.
		TestApi.answer("contents", "{\"data\":" + TestApi.fullThenBare() + "}");
		ListView list = Robolectric.buildActivity(ZlActivity.class).setup().get().findViewById(R.id.xListView);
		TestApi.waitFor(() -> ((GridView) list.getAdapter().getView(1, null, list)).getAdapter() != null);
		GridView grid = (GridView) list.getAdapter().getView(1, null, list);
		// Binds grid cell 0, waits until its picture replaces the loading placeholder, then
		// rebinds the same view to the bare cell 1.
		View cell = TestApi.recycle(grid.getAdapter(), grid, 0, 1, R.id.img);
		assertFalse(TestApi.showsPicture(cell.findViewById(R.id.img)));
		ListView rows = Robolectric.buildActivity(HlActivity.class).setup().get().findViewById(R.id.xListView);
		// Two contents give a count of 4, from the one extra row at each end. Positions 1 and 2
		// are the full and the bare content.
		TestApi.waitFor(() -> rows.getAdapter().getCount() == 4);
		View row = TestApi.recycle(rows.getAdapter(), rows, 1, 2, R.id.img);
		assertFalse(TestApi.showsPicture(row.findViewById(R.id.img)));
		TestApi.answer("expertDetail", "{\"hospital\":" + TestApi.fullThenBare() + "}");
		MyjjActivity expert = Robolectric.buildActivity(MyjjActivity.class, new Intent().putExtra("id", "7")).setup().get();
		ListView hospitals = expert.findViewById(R.id.lv_hospital);
		TestApi.waitFor(() -> hospitals.getAdapter() != null);
		// Picture id 0 skips the wait, since only text fields are checked in hospital rows.
		View hospital = TestApi.recycle(hospitals.getAdapter(), hospitals, 0, 1, 0);
		assertEquals("", ((TextView) hospital.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("", ((TextView) hospital.findViewById(R.id.tv_phone)).getText().toString());
	}

	@Test
	public void bookingRefusesEmptyFieldsThenIsConfirmed() throws Exception {
		TestApi.answer("appointment", "{}");
		Intent intent = new Intent().putExtra("et_hospital_value", "皮肤病医院").putExtra("hosId", "3");
		YyghActivity activity = Robolectric.buildActivity(YyghActivity.class, intent).setup().get();
		assertEquals("皮肤病医院", ((TextView) activity.findViewById(R.id.et_hospital_value)).getText().toString());
		((EditText) activity.findViewById(R.id.et_phone)).setText("13800000000");
		activity.findViewById(R.id.btn_submit).performClick();
		assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
		((EditText) activity.findViewById(R.id.et_name)).setText("张三");
		((EditText) activity.findViewById(R.id.et_phone)).setText("");
		activity.findViewById(R.id.btn_submit).performClick();
		assertEquals("请输入电话", ShadowToast.getTextOfLatestToast());
		// Runs pending main-thread work, so a request that had been started would show up before
		// the count is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, TestApi.requests("appointment").size());
		assertFalse(activity.isFinishing());
		((EditText) activity.findViewById(R.id.et_phone)).setText("13800000000");
		activity.findViewById(R.id.btn_submit).performClick();
		// The screen finishes only after a successful answer, so finishing marks the end of the
		// round trip.
		TestApi.waitFor(activity::isFinishing);
		assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
		assertEquals("张三", TestApi.requests("appointment").get(0).get("name"));
		// The server records the HTTP method, so POST shows the fields went in the request body.
		assertEquals("POST", TestApi.requests("appointment").get(0).get("method"));
	}

	@Test
	public void failedBookingKeepsTheForm() throws Exception {
		// No appointment answer is set, so the server replies 404 with an empty body.
		Intent intent = new Intent().putExtra("hosId", "3");
		YyghActivity activity = Robolectric.buildActivity(YyghActivity.class, intent).setup().get();
		((EditText) activity.findViewById(R.id.et_name)).setText("张三");
		((EditText) activity.findViewById(R.id.et_phone)).setText("13800000000");
		activity.findViewById(R.id.btn_submit).performClick();
		// Polls until any toast appears. The failure toast begins with a fixed prefix followed by
		// further text.
		TestApi.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("预约失败"));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void webViewShowsUrlAndBackCloses() {
		WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class,
				new Intent().putExtra("url", "http://c/page")).setup().get();
		// The shadow WebView records the last URL passed to loadUrl, which must be the url extra.
		assertEquals("http://c/page", shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
		activity.findViewById(R.id.tv_backfather).performClick();
		assertTrue(activity.isFinishing());
	}
}
