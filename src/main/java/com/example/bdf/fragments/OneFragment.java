/*
 * Home screen built as a pull-to-refresh list. Its header holds a rotating banner, a city label,
 * two entry tiles and a horizontal expert strip, and two floating buttons sit outside the list.
 * onCreateView builds the views and fires four requests through RequestThread. Each request passes
 * a code that picks the matching case in handler (0 refresh, 1 load more, 2 experts, 3 phone) or
 * in mHandler (CHECK_VERSION). Shared fields connect these steps: ps is the list page number,
 * bannertype decides how banner clicks behave, and framephone/frameconsultlink decide whether the
 * floating buttons do anything. City resolution (a name looked up to a code stored in Appl) runs
 * after a 4 second delay and again in setLocation.
 */
package com.example.bdf.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.bdf.popwindow.PPWLocationSelect;
import com.example.bdf.thread.RequestThread;
import com.example.bdf.thread.UpdateManager;
import com.example.bdf.utils.LogUtils;
import com.example.bdf.xlistviews.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fensavik.bdfsw.Appl;
import com.fensavik.bdfsw.BaseFragment;
import com.fensavik.bdfsw.MainActivity;
import com.fensavik.bdfsw.R;
import com.fensavik.bdfsw.activitys.HlActivity;
import com.fensavik.bdfsw.activitys.LocationActivity;
import com.fensavik.bdfsw.activitys.MyjjActivity;
import com.fensavik.bdfsw.activitys.WebViewActivity;
import com.fensavik.bdfsw.activitys.ZlActivity;
import com.fensavik.bdfsw.activitys.horizontallistview.HorizontalListView;
import com.fensavik.bdfsw.activitys.horizontallistview.HorizontalListViewAdapter;
import com.fensavik.bdfsw.adapter.ShouyeAdapter;
import com.fensavik.bdfsw.badger.BadgeUtil;
import com.fensavik.bdfsw.bean.ADInfo;
import com.fensavik.bdfsw.imagecycleview.ImageCycleView;
import com.fensavik.bdfsw.update.MoreUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第一个页面
 */
public class OneFragment extends BaseFragment implements XListView.IXListViewListener,
		AdapterView.OnItemClickListener {
	/**
	 * Log tag used when a reply has a non-200 code or an expert array is missing.
	 */
	private static final String tag = "OneFragment";
	/**
	 * Host activity captured in onCreateView, used for intents, the phone dialog and the city
	 * label flow.
	 */
	private FragmentActivity mcontext;
	private View parentView;
	private ImageCycleView mImageCycleView;
	private XListView mXListView;
	private HorizontalListViewAdapter hListViewAdapter;
	private HorizontalListView hListView;
	private PPWLocationSelect ppwLocationSelect;
	private LinearLayout line_location;
	private ImageView frame_message, frame_phone;
	private ShouyeAdapter shouyeAdapter;
	/**
	 * Reused by widgetClick for the location, Zl and Hl tiles.
	 */
	private Intent intent;
	// 资料 和 互动
	private RelativeLayout rl_zl, rl_hl;
	private TextView tv_location;
	private Appl appl;
	/**
	 * Kept as a field so the button listeners inside showPhoneDialog can dismiss the same dialog
	 * they belong to.
	 */
	private Dialog phoneDialog;
	private String cityName;
	/**
	 * Passed as the last RequestThread argument for consultation requests; type plays the same
	 * role for the other requests.
	 */
	private String set_type = "get";
	/**
	 * Page number for the main list, sent as "pn" while it is at least 1. Refresh resets it to 1,
	 * load more increments it first, and a failed parse either resets or decrements it.
	 */
	private int ps = 1;
	private String device_id = "";
	private String type = "get";
	private JSONArray jsonarrayreads = null;
	private JSONArray linkobject = null;
	private JSONArray arr = null;
	private JSONObject jsonobjectdetail = null;
	private JSONObject jsonobjectexpert = null;
	/**
	 * Consult link from the contents reply, pushed into Appl when non-empty.
	 */
	private String consultLink;
	/**
	 * Floating-button targets filled only by the case 3 reply; while empty, the message and phone
	 * buttons do nothing.
	 */
	private String frameconsultlink;
	private String framephone;
	private UpdateManager mUpdateManager;
	/**
	 * "draw" while the banner shows the local drawables, "http" once server ads replace them;
	 * mAdCycleViewListener branches on this value.
	 */
	private String bannertype = "draw";
	/**
	 * Local banner entries built from res_Draws.
	 */
	private ArrayList<ADInfo> infos = new ArrayList<ADInfo>();
	/**
	 * Server banner entries, rebuilt on every contents reply, whose order must match the banner
	 * positions clicks report.
	 */
	private ArrayList<ADInfo> httpinfos = new ArrayList<ADInfo>();
	/**
	 * Message code for the version check; it is routed to mHandler, not handler, so it cannot
	 * collide with codes 0 to 3.
	 */
	private static final int CHECK_VERSION = 120;
	/**
	 * Initial banner images; each resource id is stored in ADInfo's url as a string.
	 */
	int[] res_Draws = new int[] { R.drawable.bsexo,
			R.drawable.bsext };

	/**
	 * Host activity cast in onAttach; a host that is not MainActivity throws ClassCastException
	 * there.
	 */
	private MainActivity mMainActivity;

	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mMainActivity = (MainActivity) activity;
	}

	/**
	 * Builds the list with its separately inflated header, shows the local banner, then starts all
	 * startup requests.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mcontext = getActivity();
		// Clears the app icon badge whenever this view is created.
		BadgeUtil.resetBadgeCount(mcontext);
		parentView = inflater.inflate(R.layout.fragment_one, null);
		// Header content lives in its own layout and becomes the list's header view below, so it
		// scrolls with the rows.
		LinearLayout mview = (LinearLayout) inflater.inflate(
				R.layout.fragment_one_header, null);
		// 轮播banner顶部控件
		mImageCycleView = (ImageCycleView) mview.findViewById(R.id.ad_view);
		// Cleared first so recreating the view does not stack a second copy of the local banners.
		infos.clear();
		// With two drawables this yields contents "top-->0" and "top-->1".
		for (int i = 0; i < res_Draws.length; i++) {
			ADInfo info = new ADInfo();
			info.setUrl("" + res_Draws[i]);
			info.setContent("top-->" + i);
			infos.add(info);
		}
		// Resets click handling to local mode to match the images just set, even if a previous
		// view had switched to "http".
		bannertype = "draw";
		mImageCycleView.setImageResources(infos, mAdCycleViewListener,
				bannertype);

		// 地址选择
		tv_location = (TextView) mview.findViewById(R.id.tv_location);
		line_location = (LinearLayout) mview.findViewById(R.id.line_location);
		// 资料 和 互动
		rl_zl = (RelativeLayout) mview.findViewById(R.id.rl_zl);
		rl_hl = (RelativeLayout) mview.findViewById(R.id.rl_hl);

		// #横向的 ListView
		hListView = (HorizontalListView) mview
				.findViewById(R.id.horizon_listview);
		// Opens the expert page with the tapped item's id; the cast expects adapter items to be
		// JSONObjects, as in the expert array installed in case 2.
		hListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent,
							View view, int position, long id) {
						Intent intent = new Intent(mcontext, MyjjActivity.class);
						JSONObject expert = (JSONObject) parent.getAdapter()
								.getItem(position);
						intent.putExtra("id", expert.optString("id"));
						startActivity(intent);

					}
				});

		// 我要咨询 和 在线客服
		frame_message = (ImageView) parentView.findViewById(R.id.frame_message);
		frame_phone = (ImageView) parentView.findViewById(R.id.frame_phone);
		// 下拉刷新和上拉加载的列表
		mXListView = (XListView) parentView.findViewById(R.id.xListView_one);
		// Load more stays off until a contents reply returns at least 20 rows.
		mXListView.setPullRefreshEnable(true);
		mXListView.setPullLoadEnable(false);
		mXListView.setXListViewListener(this);
		mXListView.setOnItemClickListener(this);
		mXListView.addHeaderView(mview);
		// Empty adapter so the header shows before any data; case 0 replaces it with a populated
		// one.
		shouyeAdapter = new ShouyeAdapter(mContext, new JSONArray());
		mXListView.setAdapter(shouyeAdapter);
		// Must be set before the send methods below, which all read appl.getCity().
		appl = Appl.getAppIns();
		// 加载城市文件
		ppwLocationSelect = PPWLocationSelect.getinstence();
		// After 4000 ms, looks the stored city name up in the hot list and then the province list
		// by "key". A match stores its "value" as the city code and prefixes the label with a
		// space, and a match in the second list overwrites one from the first. An empty name falls
		// back to a fixed label and code.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				cityName = appl.getCityName();
				if (!TextUtils.isEmpty(cityName)) {
					tv_location.setText(cityName);
					// 遍历查找到ID
					List<Map<String, String>> remenlist = PPWLocationSelect
							.getRemen();
					for (int i = 0; i < remenlist.size(); i++) {
						Map<String, String> itemmap = remenlist.get(i);
						String strname = itemmap.get("key");
						if (strname.equals(cityName)) {
							appl.setCity(itemmap.get("value"));
							tv_location.setText(" " + cityName);
						}
					}
					// 遍历查找到ID
					List<Map<String, String>> shenglist = PPWLocationSelect
							.getShengf();
					for (int i = 0; i < shenglist.size(); i++) {
						Map<String, String> itemmaps = shenglist.get(i);
						String strnames = itemmaps.get("key");
						if (strnames.equals(cityName)) {
							appl.setCity(itemmaps.get("value"));
							tv_location.setText(" " + cityName);
						}
					}
				} else {
					tv_location.setText("北京市");
					appl.setCity("110000");
				}
			}
		}, 4000);
		// 获取官方客服电话 和 客服咨询
		sendWebPhone();

		// 检测版本
		send2web_CheckVersion(CHECK_VERSION);

		// 首先请求 在线咨询
		sendWebMy(2);
		sendWeb(0);
		return parentView;
	}

	/**
	 * 查询官方客服电话
	 */
	private void sendWebPhone() {
		// Asks for the support phone and consult link with type "1" and the city when known; reply
		// code 3 lands in handler case 3.
		Map<String, Object> partmers = new HashMap<String, Object>();
		partmers.put("type", "1");
		if (!TextUtils.isEmpty(appl.getCity()))
			partmers.put("city", appl.getCity());
		showLoading();
		new RequestThread(
				handler,
				"edition=1.0&interface=Vitiligo&api=floatConsultBlock", 3, partmers,
				type);
	}

	/**
	 * 判断版本号
	 */
	private void send2web_CheckVersion(int flag) {
		// Sends the current app version with a fixed source tag; the reply goes to mHandler under
		// CHECK_VERSION. The flag argument is not read.
		Map<String, Object> partmers = new HashMap<String, Object>();
		partmers.put("source", "an_1_06");
		partmers.put("version", MoreUtils.getVersion(mContext));
		new RequestThread(
				mHandler,
				"edition=1.0&interface=Index&api=upgrade", CHECK_VERSION, partmers,
				type);

	}

	/**
	 * 查询在线咨询
	 */
	private void sendWebMy(int flag) {
		// Experts request, page and city included when set. Only flags 2 and 3 issue a request,
		// and the flag becomes the reply code.
		Map<String, Object> partmers = new HashMap<String, Object>();
		if (ps >= 1)
			partmers.put("pn", ps);
		if (!TextUtils.isEmpty(appl.getCity()))
			partmers.put("city", appl.getCity());
		partmers.put("type", "1");
		showLoading();
		if (flag == 2)
			new RequestThread(
					handler,
					"edition=1.0&interface=Index&api=consultation", flag, partmers,
					set_type);
		else if (flag == 3)
			new RequestThread(
					handler,
					"edition=1.0&interface=Index&api=consultation", flag, partmers,
					set_type);
	}

	/**
	 * 查询首页内容 flag 0刷新 和 1加载
	 */
	private void sendWeb(int flag) {
		// Contents request with fixed show/ctype/ptype filters. Flag 0 routes the reply to the
		// replace-list case and 1 to the append case, while any other flag sends nothing.
		Map<String, Object> partmers = new HashMap<String, Object>();
		if (ps >= 1)
			partmers.put("pn", ps);
		partmers.put("show", "before");
		partmers.put("ctype", "3");
		partmers.put("ptype", "1");
		if (!TextUtils.isEmpty(appl.getCity()))
			partmers.put("city", appl.getCity());
		showLoading();
		if (flag == 0)
			new RequestThread(
					handler,
					"edition=1.0&interface=Vitiligo&api=contents", 0, partmers, type);
		else if (flag == 1)
			new RequestThread(
					handler,
					"edition=1.0&interface=Vitiligo&api=contents", 1, partmers, type);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

	}

	// 广告栏目点击事件
	private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

		@Override
		public void onImageClick(ADInfo info, int position, View imageView) {
			// 单击图片处理事件 info 顶部信息 position索引内容 imageView 顶部ImageView
			if ("http".equals(bannertype)) {
				if (httpinfos != null && httpinfos.size() > 0) {
					// The loop only finds the entry whose index equals position, so positions
					// beyond httpinfos' size do nothing.
					for (int i = 0; i < httpinfos.size(); i++) {
						if (position == i) {
							ADInfo posinfo = httpinfos.get(position);
							String poscontent = posinfo.getContent();
							String postype = posinfo.getType();
							if (!TextUtils.isEmpty(postype)) {
								if (position == 0
										&& ("pic" + position).equals(postype)) {
									if (!TextUtils.isEmpty(poscontent)) {
										Intent urlIntent = new Intent(mContext,
												WebViewActivity.class);
										urlIntent.putExtra("url", poscontent);
										mContext.startActivity(urlIntent);
									} else {
										String consultLink = appl
												.getConsultLink();
										if (!TextUtils.isEmpty(consultLink)) {
											Intent urlIntent = new Intent(
													mContext,
													WebViewActivity.class);
											urlIntent.putExtra("url",
													consultLink);
											mContext.startActivity(urlIntent);
										}
									}
								}
								if (position == 1
										&& ("pic" + position).equals(postype)) {
									if (!TextUtils.isEmpty(poscontent)) {
										Intent urlIntent = new Intent(mContext,
												WebViewActivity.class);
										urlIntent.putExtra("url", poscontent);
										mContext.startActivity(urlIntent);
									}
								}
								if (position == 2
										&& ("pic" + position).equals(postype)) {
									if (!TextUtils.isEmpty(poscontent)) {
										Intent urlIntent = new Intent(mContext,
												WebViewActivity.class);
										urlIntent.putExtra("url", poscontent);
										mContext.startActivity(urlIntent);
									}
								}
							}
						}
					}
				}
			}
			if ("draw".equals(bannertype)) {
				if (position == 0) {
					String consultLink = appl.getConsultLink();
					if (!TextUtils.isEmpty(consultLink)) {
						Intent urlIntent = new Intent(mContext,
								WebViewActivity.class);
						urlIntent.putExtra("url", consultLink);
						mContext.startActivity(urlIntent);
					}
				}
			}
		}

		@Override
		public void displayImage(String imageURL, ImageView imageView) {
			ImageLoader.getInstance().displayImage(imageURL, imageView);// 使用ImageLoader加载图片
		}
	};

	/**
	 * Handles clicks for the views registered in initListeners. The message and phone buttons stay
	 * inert until the case 3 reply fills their fields.
	 */
	@Override
	protected void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.line_location:
			intent = new Intent(mcontext, LocationActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_zl:
			intent = new Intent(mcontext, ZlActivity.class);
			startActivity(intent);
			break;
		case R.id.frame_message:
			if (!TextUtils.isEmpty(frameconsultlink)) {
				Intent urlIntent = new Intent(mcontext, WebViewActivity.class);
				urlIntent.putExtra("url", frameconsultlink);
				startActivity(urlIntent);
			}
			break;
		case R.id.frame_phone:
			// 拨打
			if (!TextUtils.isEmpty(framephone)) {
				showPhoneDialog();
			}
			break;
		case R.id.rl_hl:
			intent = new Intent(mcontext, HlActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 写电话的alert
	 */
	private void showPhoneDialog() {
		// The dialog ignores back and cannot be cancelled, so it closes only through its two
		// buttons.
		View view = LayoutInflater.from(mcontext).inflate(
				R.layout.alertdialog_phone, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(mcontext);
		phoneDialog = builder.create();
		phoneDialog.show();
		phoneDialog.setOnKeyListener(keylistener);
		phoneDialog.setCancelable(false);
		// Content is set after show() because AlertDialog installs its own layout on first show,
		// which would replace a view set earlier.
		phoneDialog.getWindow().setContentView(view);
		phoneDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		RelativeLayout rel_ok = (RelativeLayout) view.findViewById(R.id.rel_ok);
		RelativeLayout rel_cancel = (RelativeLayout) view
				.findViewById(R.id.rel_cancel);

		rel_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				phoneDialog.dismiss();
			}
		});
		rel_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				phoneDialog.dismiss();
				// 计入拨打电话事件
				Intent intent = new Intent(
						Intent.ACTION_CALL,
						Uri.parse("tel:" + framephone));
				mcontext.startActivity(intent);
			}
		});

	}

	@Override
	public void initViews() {

	}

	/**
	 * Reads fields assigned in onCreateView, so it must run after that method or these calls throw
	 * NullPointerException.
	 */
	@Override
	public void initListeners() {
		rl_zl.setOnClickListener(this);
		rl_hl.setOnClickListener(this);
		line_location.setOnClickListener(this);
		frame_phone.setOnClickListener(this);
		frame_message.setOnClickListener(this);
	}

	@Override
	public void initData() {

	}

	/**
	 * 处理网络请求结果
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("deprecation")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String strJson = (String) msg.obj;
			switch (msg.what) {
			// 0刷新
			case 0:
				onLoad();
				dismissLoading();
				LogUtils.e("示例//医生OneFragment////：", strJson);
				try {
					JSONObject result = new JSONObject(strJson);
					int code = result.optInt("code");
					// The contents reply carries the consult link, banner ads under "link" and
					// list rows under "data".
					if (code == 200) {
						JSONObject jsondata = result.optJSONObject("data");
						if (jsondata != null) {
							// 咨询地址
							consultLink = jsondata.optString("consultLink");
							// 刷新咨询地址
							if (!TextUtils.isEmpty(consultLink))
								appl.setConsultLink(consultLink);
							// link广告链接
							linkobject = jsondata.optJSONArray("link");
							LogUtils.e("link", String.valueOf(linkobject));
							// Cleared even when no ads come back; in that case the banner keeps
							// its previous images and bannertype, so in "http" mode taps find no
							// entry.
							httpinfos.clear();
							// 广告初始化
							if (linkobject != null && linkobject.length() > 0) {
								LogUtils.e("linkobject.length()",
										linkobject.length() + "");
								for (int i = 0; i < linkobject.length(); i++) {
									JSONObject itemobject = linkobject
											.getJSONObject(i);
									String adPic = itemobject
											.optString("adPic");
									String adLink = itemobject
											.optString("adLink");
									LogUtils.e("adPic", adPic);
									ADInfo info = new ADInfo();
									info.setUrl(adPic);
									info.setContent(adLink);
									// Types "pic0", "pic1", ... let the click listener check that
									// an entry still matches its position.
									info.setType("pic" + i);
									httpinfos.add(info);
								}
								LogUtils.e("link", httpinfos.size() + "");
								bannertype = "http";
								mImageCycleView.setImageResources(httpinfos,
										mAdCycleViewListener, bannertype);
							}

							jsonarrayreads = jsondata.optJSONArray("data");
							if (jsonarrayreads != null) {
								// Fewer than 20 rows means the last page, so load more is
								// disabled; 20 rows keeps it on.
								if (jsonarrayreads.length() < 20) {
									mXListView.setPullLoadEnable(false);
								} else {
									mXListView.setPullLoadEnable(true);
								}
								// An empty page keeps the rows already shown instead of clearing
								// the list.
								if (jsonarrayreads.length() > 0) {
									shouyeAdapter = new ShouyeAdapter(
											mContext, jsonarrayreads);
									mXListView.setAdapter(shouyeAdapter);
								}
							} else {
								mXListView.setPullLoadEnable(false);
							}
						}

					} else {
						LogUtils.e(tag, "请求数据失败");
						mXListView.setPullLoadEnable(false);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// A failed parse resets paging so the next load more asks for page 2 again.
					ps = 1;
				}
				break;
			// 1加载
			case 1:
				onLoad();
				dismissLoading();
				try {
					JSONObject result = new JSONObject(strJson);
					int code = result.optInt("code");
					if (code == 200) {
						JSONObject jsondata = result.optJSONObject("data");
						if (jsondata != null) {
							// 咨询地址
							consultLink = jsondata.optString("consultLink");
							// 刷新咨询地址
							if (!TextUtils.isEmpty(consultLink))
								appl.setConsultLink(consultLink);
							// link广告链接
							linkobject = jsondata.optJSONArray("link");
							LogUtils.e("link", String.valueOf(linkobject));
							httpinfos.clear();
							// 广告初始化
							if (linkobject != null && linkobject.length() > 0) {
								LogUtils.e("linkobject.length()",
										linkobject.length() + "");
								for (int i = 0; i < linkobject.length(); i++) {
									JSONObject itemobject = linkobject
											.getJSONObject(i);
									String adPic = itemobject
											.optString("adPic");
									String adLink = itemobject
											.optString("adLink");
									LogUtils.e("adPic", adPic);
									ADInfo info = new ADInfo();
									info.setUrl(adPic);
									info.setContent(adLink);
									info.setType("pic" + i);
									httpinfos.add(info);
								}
								LogUtils.e("link", httpinfos.size() + "");
								bannertype = "http";
								mImageCycleView.setImageResources(httpinfos,
										mAdCycleViewListener, bannertype);
							}
							// Same banner handling as case 0, but rows are appended to the
							// existing adapter instead of replacing it.
							JSONArray addReads = jsondata.optJSONArray("data");
							if (addReads != null) {
								if (addReads.length() < 20) {
									mXListView.setPullLoadEnable(false);
								} else {
									mXListView.setPullLoadEnable(true);
								}
								if (addReads.length() > 0) {
									shouyeAdapter.addDate(addReads);
								}
							} else {
								mXListView.setPullLoadEnable(false);
							}
						}
					} else {
						LogUtils.e(tag, "请求数据失败");
						mXListView.setPullLoadEnable(false);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// The page was not read, so the next load-more asks for it again.
					ps--;
				}
				break;
			// 获取专家信息
			case 2:
				onLoad();
				dismissLoading();
				LogUtils.e("示例//医生咨询////：", strJson);
				try {
					JSONObject result = new JSONObject(strJson);
					int code = result.optInt("code");
					if (code == 200) {
						// Experts reply: the "expert" array feeds the horizontal strip; without it
						// the main list's load more is turned off.
						jsonobjectdetail = result.optJSONObject("data");
						if (jsonobjectdetail != null) {
							arr = jsonobjectdetail.optJSONArray("expert");
							if (arr != null) {
								hListViewAdapter = new HorizontalListViewAdapter(
										mcontext, arr);
								hListView.setAdapter(hListViewAdapter);
							} else {
								LogUtils.e(tag, "twofragment 暂无数据");
								mXListView.setPullLoadEnable(false);
							}
						}
					} else {
						LogUtils.e("TwoFragment", "请求数据失败");
						mXListView.setPullLoadEnable(false);
					}
				} catch (Exception e) {
					e.printStackTrace();
					ps = 1;
				}
				break;
			// 查询网络电话
			case 3:
				dismissLoading();
				// 在线客服
				try {
					// Support reply; non-empty values are also copied into Appl for other screens.
					JSONObject pm = new JSONObject(strJson);
					int pmcode = pm.optInt("code");
					if (pmcode == 200) {
						JSONObject pmobject = pm.optJSONObject("data");
						if (pmobject != null) {
							framephone = pmobject.optString("phone");
							frameconsultlink = pmobject
									.optString("consultLink");
							if (!TextUtils.isEmpty(framephone))
								appl.setFramePhone(framephone);
							if (!TextUtils.isEmpty(frameconsultlink))
								appl.setFrameconsultLink(frameconsultlink);
						}
					} else {
						LogUtils.e("ZzActivity", "电话为空");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Offers an update only when the server version is positive and greater than the local one. A
	 * missing version yields NaN, so neither comparison passes and nothing is shown. Example:
	 * server 1.2 against local 1.1 opens the update flow.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			String jsonStr = (String) msg.obj;
			switch (msg.what) {
			case CHECK_VERSION:
				try {
					JSONObject versionObject = new JSONObject(jsonStr);
					LogUtils.e("CHECK_VERSION", jsonStr);
					int code = versionObject.optInt("code");
					if (code == 200) {
						JSONObject resultobject = versionObject
								.optJSONObject("data");
						if (resultobject != null) {
							double version = resultobject
									.optDouble("version");
							if (version <= 0) {
							} else {
								// 弹出更新弹出框
								String currentversion = MoreUtils
										.getVersion(mContext);
								double currentver = Double
										.parseDouble(currentversion);
								if (version > currentver) {
									mUpdateManager = new UpdateManager(
											mContext);
									mUpdateManager.checkUpdateInfo(resultobject);
								}
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};

	/**
	 * Pull-to-refresh always goes back to page 1 and replaces the list.
	 */
	@Override
	public void onRefresh() {
		ps = 1;
		sendWeb(0);
	}

	/**
	 * Stops both list indicators and stamps the refresh time label.
	 */
	public void onLoad() {
		mXListView.stopLoadMore();
		mXListView.stopRefresh();
		mXListView.setRefreshTime("刚刚");
	}

	/**
	 * Increments before sending, so after the first page the request asks for pn 2.
	 */
	@Override
	public void onLoadMore() {
		ps++;
		sendWeb(1);
	}

	/**
	 * 键盘响应
	 */
	DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode,
				KeyEvent event) {
			// Returning true consumes the first back press, keeping the phone dialog open.
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) {
				return true;
			} else {
				return false;
			}
		}

	};

	/**
	 * Repeats the delayed city lookup on demand, but sets the code and label only when the matched
	 * "value" is non-empty. The empty-name fallback matches onCreateView.
	 */
	public void setLocation() {
		tv_location.setText(appl.getCityName());
		// 加载城市文件
		ppwLocationSelect = PPWLocationSelect.getinstence();
		cityName = appl.getCityName();
		LogUtils.e("OneFragment", "OneFragment:" + cityName);
		if (!TextUtils.isEmpty(cityName)) {
			tv_location.setText(cityName);
			// 遍历查找到ID
			List<Map<String, String>> remenlist = PPWLocationSelect.getRemen();
			for (int i = 0; i < remenlist.size(); i++) {
				Map<String, String> itemmap = remenlist.get(i);
				String strname = itemmap.get("key");
				if (strname.equals(cityName)) {
					LogUtils.e("OneFragment", "OneFragment:" + cityName
							+ " value:" + itemmap.get("value"));
					if (!TextUtils.isEmpty(itemmap.get("value"))) {
						appl.setCity(itemmap.get("value"));
						tv_location.setText(" " + cityName);
					}
				}
			}
			// 遍历查找到ID
			List<Map<String, String>> shenglist = PPWLocationSelect.getShengf();
			for (int i = 0; i < shenglist.size(); i++) {
				Map<String, String> itemmaps = shenglist.get(i);
				String strnames = itemmaps.get("key");
				if (strnames.equals(cityName)) {
					if (!TextUtils.isEmpty(itemmaps.get("value"))) {
						LogUtils.e("OneFragment", "OneFragment:" + cityName
								+ " value:" + itemmaps.get("value"));
						appl.setCity(itemmaps.get("value"));
						tv_location.setText(" " + cityName);
					}
				}
			}
		} else {
			tv_location.setText("北京市");
			appl.setCity("110000");
		}
	}

}
