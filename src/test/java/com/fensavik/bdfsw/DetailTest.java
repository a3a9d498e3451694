/*
 * Drives DetailActivity under Robolectric with each api reply set in advance through TestApi. The
 * tests cover the article header, expert block, web page, paged reads, liking, sharing, opening a
 * read, consulting and going back. open starts the screen for article id 5 with type "2" and waits
 * for loading to end before the tests assert.
 */
package com.fensavik.bdfsw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.bdf.xlistviews.XListView;
import com.fensavik.bdfsw.activitys.DetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The article detail: DetailActivity as a home row opens it. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {
	private DetailActivity activity;
	private XListView list;

	@Before
	public void setUp() throws Exception {
		TestApi.reset();
	}

	/**
	 * Builds a reply with detail and expert objects and splices the reads array in as raw text, so
	 * callers pass "[]" or TestApi.contents.
	 */
	private static String detail(String reads) {
		return "{\"detail\":{\"id\":\"5\",\"title\":\"标题\",\"created\":\"2026-11-01\",\"source\":\"来源\","
				+ "\"praiseSum\":\"12\",\"seeSum\":\"30\",\"contentUrl\":\"http://c/page5\"},"
				+ "\"expert\":{\"id\":\"1\",\"name\":\"王医生\",\"accomplishment\":\"主任医师\",\"adept\":\"光疗\","
				+ "\"consultLink\":\"http://c/expert\"},\"reads\":" + reads + "}";
	}

	private void open(String data) throws Exception {
		// A null argument keeps any reply set earlier, as failedDetailLeavesLikeOff does with
		// answerRaw.
		if (data != null)
			TestApi.answer("contentDetail", data);
		Intent intent = new Intent().putExtra("id", "5").putExtra("type", "2");
		activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
		list = activity.findViewById(R.id.xListView_detail);
		// Waits until the latest dialog, the loading indicator, has closed, so the assertions see
		// the loaded screen.
		TestApi.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private int rows() {
		// The adapter count includes three entries that are not reads, so this returns the number
		// of reads shown.
		return list.getAdapter().getCount() - 3;
	}

	@Test
	public void showsArticleExpertAndPagesOfReads() throws Exception {
		open(detail(TestApi.contents(1, 20)));
		assertEquals("标题", text(R.id.tv_title));
		assertEquals("12", text(R.id.tv_like_item));
		assertEquals("30", text(R.id.tv_eye_item));
		assertEquals("王医生", text(R.id.tv_name));
		assertEquals("主任医师", text(R.id.tv_type));
		assertEquals("http://c/page5", shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
		assertEquals(20, rows());
		TestApi.answer("contentDetail", detail(TestApi.contents(21, 25)));
		// The last adapter entry is the footer. Clicking it must add a second page of 5 reads,
		// making 25 rows, and the second request must carry pn "2".
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		TestApi.waitFor(() -> rows() == 25);
		assertEquals("2", TestApi.requests("contentDetail").get(1).get("pn"));
		TestApi.answer("contentDetail", detail(TestApi.contents(1, 20)));
		// A pull refresh must go back to pn "1" and replace the 25 rows with 20 rather than append
		// to them.
		TestApi.pull(list);
		TestApi.waitFor(() -> rows() == 20);
		assertEquals("1", TestApi.requests("contentDetail").get(2).get("pn"));
	}

	@Test
	public void likeIsSentOnceAndCounted() throws Exception {
		open(detail("[]"));
		TestApi.answer("addContentPraise", "{}");
		activity.findViewById(R.id.line_zan_item).performClick();
		// A successful like raises the shown count from 12 to 13 and sends the article id.
		TestApi.waitFor(() -> "13".equals(text(R.id.tv_like_item)));
		assertEquals("5", TestApi.requests("addContentPraise").get(0).get("id"));
		activity.findViewById(R.id.line_zan_item).performClick();
		// Lets pending work finish so a second request, if one were sent, would be counted.
		TestApi.settle();
		assertEquals(1, TestApi.requests("addContentPraise").size());
	}

	@Test
	public void failedLikeKeepsTheCount() throws Exception {
		open(detail("[]"));
		// A code 500 reply must leave the shown count at 12.
		TestApi.answerRaw("addContentPraise", "{\"code\":500,\"msg\":\"error\"}");
		activity.findViewById(R.id.line_zan_item).performClick();
		TestApi.waitFor(() -> TestApi.requests("addContentPraise").size() == 1);
		TestApi.settle();
		assertEquals("12", text(R.id.tv_like_item));
	}

	@Test
	public void failedDetailLeavesLikeOff() throws Exception {
		// With the detail request failing, a tap on like must send nothing.
		TestApi.answerRaw("contentDetail", "{\"code\":500,\"msg\":\"error\"}");
		open(null);
		activity.findViewById(R.id.line_zan_item).performClick();
		TestApi.settle();
		assertEquals(0, TestApi.requests("addContentPraise").size());
	}

	@Test
	public void shareOpensChooserWithTitleAndLink() throws Exception {
		// The stored city must appear in the shared text next to the article id.
		Appl.getAppIns().setCity("310000");
		open(detail("[]"));
		activity.findViewById(R.id.img_share).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.startsWith("标题 http://") && text.contains("id=5&city=310000"));
	}

	@Test
	public void readOpensItsDetailAndClosesThisOne() throws Exception {
		open(detail(TestApi.contents(8, 9)));
		// Counting past the two headers, position 3 is the second read, so reads 8 and 9 must open
		// id 9. The new screen keeps this screen's type, and this screen must be finishing.
		list.getAdapter().getView(3, null, list).findViewById(R.id.frame).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("9", intent.getStringExtra("id"));
		assertEquals("2", intent.getStringExtra("type"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void consultAndBackButtons() throws Exception {
		open(detail("[]"));
		activity.findViewById(R.id.btn_zxzx).performClick();
		// The consult button must pass the expert's consultLink as the "url" extra.
		assertEquals("http://c/expert", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
		activity.findViewById(R.id.tv_backfather).performClick();
		assertTrue(activity.isFinishing());
	}
}
