package com.fensavik.bdfsw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void setUp() throws Exception {
		TestApi.reset();
		TestApi.answer("contents", "{\"data\":" + TestApi.contents(1, 3) + "}");
	}

	@Test
	public void startShowsHeaderAndArticles() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = activity.findViewById(R.id.xListView_one);
		assertNotNull(activity.findViewById(R.id.ad_view));
		assertEquals("资料", ((TextView) ((android.view.ViewGroup) activity.findViewById(R.id.rl_zl)).getChildAt(0)).getText());
		TestApi.waitFor(() -> list.getAdapter().getCount() == 3 + 3);
	}
}
