/*
 * Shows a paged list of articles of one content type, with pull-to-refresh and load-more.
 * getCtype, getBarTitle and newAdapter are protected hooks that a subclass can override to change
 * the type, the title or the row adapter. sendWeb builds a request from the shared page counter
 * ps, the type and the stored city. The handler then treats msg.what as the flag given to sendWeb:
 * 0 replaces the rows and 1 appends them. Load-more stays enabled only while replies come back as
 * full pages.
 */
package com.fensavik.bdfsw.activitys;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.bdf.thread.RequestThread;
import com.example.bdf.utils.LogUtils;
import com.example.bdf.xlistviews.XListView;
import com.fensavik.bdfsw.AppManager;
import com.fensavik.bdfsw.Appl;
import com.fensavik.bdfsw.BaseActivity;
import com.fensavik.bdfsw.R;
import com.fensavik.bdfsw.adapter.JingxuanAdapter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资料：ctype 1 的文章以网格显示，下拉刷新、上拉加载
 */
public class ZlActivity extends BaseActivity implements XListView.IXListViewListener {
	private TextView tv_backfather;
	private XListView mXListView;
	private BaseAdapter mAdapter;
	/**
	 * The adapter holds this same array, so load-more appends to it in place. A refresh instead
	 * points the field at a new array, which is why it also needs a new adapter.
	 */
	private JSONArray dateArray = new JSONArray();
	private int ps = 1;
	private String type = "get";

	/** 文章类型 */
	protected String getCtype() {
		return "1";
	}

	protected String getBarTitle() {
		return "资料";
	}

	protected BaseAdapter newAdapter(JSONArray dateArray) {
		return new JingxuanAdapter(context, dateArray);
	}

	@Override
	protected void findViews() {
		setContentView(R.layout.activity_list);
		tv_backfather = (TextView) findViewById(R.id.tv_backfather);
		((TextView) findViewById(R.id.tv_bar_title)).setText(getBarTitle());
		mXListView = (XListView) findViewById(R.id.xListView);
		mXListView.setPullRefreshEnable(true);
		// Stays off until a reply returns a full page.
		mXListView.setPullLoadEnable(false);
		mXListView.setXListViewListener(this);
		mAdapter = newAdapter(dateArray);
		mXListView.setAdapter(mAdapter);
	}

	@Override
	protected void init() {
		sendWeb(0);
	}

	@Override
	protected void setListeners() {
		tv_backfather.setOnClickListener(this);
	}

	/**
	 * flag 0刷新 和 1加载
	 */
	private void sendWeb(int flag) {
		Map<String, Object> partmers = new HashMap<String, Object>();
		partmers.put("pn", ps);
		partmers.put("show", "before");
		partmers.put("ctype", getCtype());
		partmers.put("ptype", "1");
		String city = Appl.getAppIns().getCity();
		// The city goes into the request only when one is stored.
		if (!TextUtils.isEmpty(city))
			partmers.put("city", city);
		showLoading();
		new RequestThread(handler,
				"edition=1.0&interface=Vitiligo&api=contents", flag, partmers, type);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Both indicators are stopped whichever one started the request, and this also happens
			// on failure.
			mXListView.stopLoadMore();
			mXListView.stopRefresh();
			mXListView.setRefreshTime("刚刚");
			dismissLoading();
			try {
				JSONObject result = new JSONObject((String) msg.obj);
				JSONObject jsondata = result.optJSONObject("data");
				JSONArray reads = jsondata == null ? null : jsondata.optJSONArray("data");
				// Without code 200 or a data.data array, the current rows are kept and load-more
				// is turned off.
				if (result.optInt("code") != 200 || reads == null) {
					LogUtils.e("ZlActivity", "请求数据失败");
					mXListView.setPullLoadEnable(false);
					return;
				}
				// A page of 20 means more may follow. For example, pages of 20 and then 5 leave
				// load-more off after the second page.
				mXListView.setPullLoadEnable(reads.length() >= 20);
				// A refresh that returns an empty array matches neither branch, so the old rows
				// stay.
				if (msg.what == 0 && reads.length() > 0) {
					// 刷新替换列表
					dateArray = reads;
					mAdapter = newAdapter(dateArray);
					mXListView.setAdapter(mAdapter);
				} else if (msg.what == 1) {
					for (int i = 0; i < reads.length(); i++)
						dateArray.put(reads.optJSONObject(i));
					mAdapter.notifyDataSetChanged();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// A reply that cannot be parsed sends the next request back to page 1.
				ps = 1;
			}
		}
	};

	@Override
	public void onRefresh() {
		ps = 1;
		sendWeb(0);
	}

	@Override
	public void onLoadMore() {
		// The page number is raised before the request goes out, so the first load-more asks for
		// page 2.
		ps++;
		sendWeb(1);
	}

	@Override
	protected void widgetClick(View v) {
		if (v.getId() == R.id.tv_backfather)
			AppManager.getAppManager().finishActivity(this);
	}
}
