/*
 * Drives MainActivity under Robolectric with each api reply set in advance through TestApi, then
 * checks the home screen. The tests cover the article list paging, banner links and timing, expert
 * taps, the default and chosen city, the phone and message buttons, the update prompt and the
 * entry tiles. start builds the activity and waits for the first contents request, so each test
 * sets its replies before calling it.
 */
package com.fensavik.bdfsw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.bdf.xlistviews.XListView;
import com.fensavik.bdfsw.activitys.DetailActivity;
import com.fensavik.bdfsw.activitys.HlActivity;
import com.fensavik.bdfsw.activitys.LocationActivity;
import com.fensavik.bdfsw.activitys.MyjjActivity;
import com.fensavik.bdfsw.activitys.WebViewActivity;
import com.fensavik.bdfsw.activitys.ZlActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The home screen: MainActivity showing OneFragment. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private XListView list;

	@Before
	public void setUp() throws Exception {
		TestApi.reset();
	}

	private void start() throws Exception {
		// setup() takes the activity through create, start and resume.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		list = activity.findViewById(R.id.xListView_one);
		TestApi.waitFor(() -> TestApi.requests("contents").size() == 1);
	}

	/**
	 * Each call removes and returns the next started intent, or returns null when none is left.
	 */
	private Intent next() {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Rows shown by the list, less its two headers and its footer. */
	private int rows() {
		return list.getAdapter().getCount() - 3;
	}

	@Test
	public void startShowsHeaderAndArticlesAndResetsBadge() throws Exception {
		TestApi.answer("contents", "{\"data\":" + TestApi.contents(1, 3) + "}");
		start();
		TestApi.waitFor(() -> rows() == 3);
		assertEquals("资料", ((TextView) ((ViewGroup) activity.findViewById(R.id.rl_zl)).getChildAt(0)).getText());
		// The first broadcast must reset the badge to 0 for MainActivity, as BadgeUtil sends it.
		Intent badge = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
		assertEquals("android.intent.action.BADGE_COUNT_UPDATE", badge.getAction());
		assertEquals(0, badge.getIntExtra("badge_count", -1));
		assertEquals(MainActivity.class.getName(), badge.getStringExtra("badge_count_class_name"));
	}

	private ViewPager bannerPager() {
		// The banner view's first child is its ViewPager, which ImageCycleView adds in its
		// constructor.
		return (ViewPager) ((ViewGroup) activity.findViewById(R.id.ad_view)).getChildAt(0);
	}

	private View bannerPage(int position) {
		return bannerPager().getChildAt(position);
	}

	@Test
	public void bannerOpensConsultLinkThenServerLinks() throws Exception {
		// A reply without a link array leaves the local banner, whose first page opens the consult
		// link.
		TestApi.answer("contents", "{\"consultLink\":\"http://c/consult\",\"data\":[]}");
		start();
		TestApi.waitFor(() -> "http://c/consult".equals(Appl.getAppIns().getConsultLink()));
		bannerPage(0).performClick();
		assertEquals("http://c/consult", next().getStringExtra("url"));
		TestApi.answer("contents", "{\"link\":[{\"adPic\":\"p0\",\"adLink\":\"http://c/ad0\"},"
				+ "{\"adPic\":\"p1\",\"adLink\":\"http://c/ad1\"}],\"data\":" + TestApi.contents(1, 3) + "}");
		// The page is saved so the wait below can tell when the refresh has replaced it with a
		// server page.
		View localPage = bannerPage(1);
		TestApi.pull(list);
		TestApi.waitFor(() -> bannerPage(1) != null && bannerPage(1) != localPage && rows() == 3);
		// At 3100 ms this is past one 3000 ms banner cycle, so the pager must have moved from page
		// 0 to page 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
		assertEquals(1, bannerPager().getCurrentItem());
		bannerPage(1).performClick();
		Intent intent = next();
		assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
		// The second server entry's adLink must reach WebViewActivity.
		assertEquals("http://c/ad1", intent.getStringExtra("url"));
	}

	@Test
	public void articlesPageLoadMoreAndRefresh() throws Exception {
		TestApi.answer("contents", "{\"data\":" + TestApi.contents(1, 20) + "}");
		start();
		TestApi.waitFor(() -> rows() == 20);
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		// A full page of 20 rows turns load-more on, so the footer is visible.
		assertEquals(View.VISIBLE, footer.getVisibility());
		TestApi.answer("contents", "{\"data\":" + TestApi.contents(21, 25) + "}");
		// The 5 rows that follow are fewer than 20, so the footer must hide and the request must
		// carry pn "2".
		footer.performClick();
		TestApi.waitFor(() -> rows() == 25);
		assertEquals("2", TestApi.requests("contents").get(1).get("pn"));
		assertEquals(View.GONE, footer.getVisibility());
		TestApi.answer("contents", "{\"data\":" + TestApi.contents(1, 20) + "}");
		// A refresh must ask for pn "1" and replace the 25 rows with 20.
		TestApi.pull(list);
		TestApi.waitFor(() -> rows() == 20);
		assertEquals("1", TestApi.requests("contents").get(2).get("pn"));
	}

	@Test
	public void failedAnswerKeepsRowsAndEndsLoadMore() throws Exception {
		TestApi.answer("contents", "{\"data\":" + TestApi.contents(1, 20) + "}");
		start();
		TestApi.waitFor(() -> rows() == 20);
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		// An error reply on refresh must keep the 20 rows and still hide the footer.
		TestApi.answerRaw("contents", "{\"code\":500,\"msg\":\"error\"}");
		TestApi.pull(list);
		TestApi.waitFor(() -> footer.getVisibility() == View.GONE);
		assertEquals(20, rows());
	}

	@Test
	public void articleRowOpensDetail() throws Exception {
		TestApi.answer("contents", "{\"data\":" + TestApi.contents(1, 3) + "}");
		start();
		TestApi.waitFor(() -> rows() == 3);
		// Counting past the two headers, position 3 is the second article, so id "2" must open.
		list.getAdapter().getView(3, null, list).findViewById(R.id.zt).performClick();
		Intent intent = next();
		assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("2", intent.getStringExtra("id"));
	}

	@Test
	public void recycledArticleRowShowsNothingOfTheRowBefore() throws Exception {
		TestApi.answer("contents", "{\"data\":" + TestApi.fullThenBare() + "}");
		start();
		TestApi.waitFor(() -> rows() == 2);
		// Reuses the full article's row for the bare one, and the bare row must show no picture
		// and empty text fields.
		View row = TestApi.recycle(list.getAdapter(), list, 2, 3, R.id.img_tx);
		assertFalse(TestApi.showsPicture(row.findViewById(R.id.img_tx)));
		for (int id : new int[] { R.id.tv_title, R.id.tv_content, R.id.tv_like })
			assertEquals("", ((TextView) row.findViewById(id)).getText().toString());
	}

	@Test
	public void expertTapOpensProfile() throws Exception {
		TestApi.answer("consultation", "{\"expert\":[{\"id\":\"7\",\"name\":\"王医生\"},{\"id\":\"8\",\"name\":\"李医生\"}]}");
		start();
		ViewGroup row = activity.findViewById(R.id.horizon_listview);
		TestApi.waitFor(() -> row.getChildCount() == 2);
		// Lets queued main-looper work run before the second child's left edge is used as the tap
		// point.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		View second = row.getChildAt(1);
		assertEquals("李医生", ((TextView) second.findViewById(R.id.tv_name)).getText());
		// A down and an up at the same x with no move in between leave the drag flag off, so the
		// up counts as a tap. The tap lands inside the second child's span, index 1, which must
		// open expert 8.
		TestApi.touch(row, MotionEvent.ACTION_DOWN, second.getLeft() + 5, 5);
		TestApi.touch(row, MotionEvent.ACTION_UP, second.getLeft() + 5, 5);
		Intent intent = next();
		assertEquals(MyjjActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("8", intent.getStringExtra("id"));
	}

	@Test
	public void cityDefaultsAfterFourSecondsAndGoesWithRequests() throws Exception {
		start();
		TextView label = activity.findViewById(R.id.tv_location);
		// At 3900 ms the default city must not be shown yet; 200 ms later, past 4000 ms, it must
		// be.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
		assertFalse("北京市".equals(label.getText().toString()));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals("北京市", label.getText().toString());
		TestApi.pull(list);
		TestApi.waitFor(() -> TestApi.requests("contents").size() == 2);
		// After the default is applied, the next contents request must carry its city code.
		assertEquals("110000", TestApi.requests("contents").get(1).get("city"));
	}

	@Test
	public void storedCityFoundInBothListsShowsWithItsCode() throws Exception {
		Appl.getAppIns().setCityName("北京市");
		start();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4100));
		// The label is shown with a leading space, and the stored code must be set to match the
		// name.
		assertEquals(" 北京市", ((TextView) activity.findViewById(R.id.tv_location)).getText().toString());
		assertEquals("110000", Appl.getAppIns().getCity());
	}

	@Test
	public void cityChosenInLocationShowsOnReturn() throws Exception {
		start();
		activity.findViewById(R.id.line_location).performClick();
		Intent intent = next();
		assertEquals(LocationActivity.class.getName(), intent.getComponent().getClassName());
		// Pausing and stopping the home screen stands in for it going to the background while the
		// city list is open.
		controller.pause().stop();
		LocationActivity location = Robolectric.buildActivity(LocationActivity.class, intent).setup().get();
		ListView cities = location.findViewById(R.id.lv_city);
		int position = 0;
		// Walks the city adapter until it finds the wanted name, so the test does not depend on
		// list order.
		while (!"广东省".equals(cities.getAdapter().getItem(position)))
			position++;
		cities.performItemClick(null, position, position);
		assertTrue(location.isFinishing());
		// Bringing the home screen back must show the chosen name and store its code.
		controller.restart().start().resume();
		assertEquals(" 广东省", ((TextView) activity.findViewById(R.id.tv_location)).getText().toString());
		assertEquals("440000", Appl.getAppIns().getCity());
	}

	@Test
	public void phoneButtonAsksThenDialsAndMessageOpensConsult() throws Exception {
		TestApi.answer("floatConsultBlock", "{\"phone\":\"4000001000\",\"consultLink\":\"http://c/msg\"}");
		start();
		TestApi.waitFor(() -> "4000001000".equals(Appl.getAppIns().getFramePhone()));
		activity.findViewById(R.id.frame_phone).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Cancelling the dialog must close it without starting any activity.
		dialog.findViewById(R.id.rel_cancel).performClick();
		assertFalse(dialog.isShowing());
		assertNull(next());
		activity.findViewById(R.id.frame_phone).performClick();
		// Confirming must start a call to the number from the reply.
		ShadowDialog.getLatestDialog().findViewById(R.id.rel_ok).performClick();
		Intent call = next();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000001000", call.getDataString());
		activity.findViewById(R.id.frame_message).performClick();
		assertEquals("http://c/msg", next().getStringExtra("url"));
	}

	private static AlertDialog updateDialog() {
		// ProgressDialog is a subclass of AlertDialog, so it is excluded to skip loading dialogs
		// and find only the update prompt.
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog))
				return (AlertDialog) dialog;
		return null;
	}

	@Test
	public void newerVersionAsksToUpdate() throws Exception {
		// A version number above the installed one must bring up the update prompt showing the
		// reply's content.
		TestApi.answer("upgrade", "{\"version\":9.5,\"content\":\"新功能\",\"url\":\"http://c/app.apk\"}");
		start();
		TestApi.waitFor(() -> updateDialog() != null);
		AlertDialog dialog = updateDialog();
		assertEquals("新功能", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the work posted by the button click before the started intent is checked.
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = next();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://c/app.apk", intent.getDataString());
	}

	@Test
	public void sameVersionShowsNoDialog() throws Exception {
		// A version equal to the installed one must show no prompt, even after pending work has
		// run.
		TestApi.answer("upgrade", "{\"version\":1.1,\"content\":\"x\",\"url\":\"http://c/app.apk\"}");
		start();
		TestApi.waitFor(() -> TestApi.requests("upgrade").size() == 1);
		TestApi.settle();
		assertNull(updateDialog());
	}

	@Test
	public void zlAndHlEntriesOpenTheirScreens() throws Exception {
		start();
		// Each tile must open its list screen.
		activity.findViewById(R.id.rl_zl).performClick();
		assertEquals(ZlActivity.class.getName(), next().getComponent().getClassName());
		activity.findViewById(R.id.rl_hl).performClick();
		assertEquals(HlActivity.class.getName(), next().getComponent().getClassName());
	}
}
