/*
 * Shows one content item with its expert card and a pageable list of related reads, all from one
 * server call that sendWeb starts and handler finishes. findViews builds a header view for the
 * detail and expert, adds it above the list, and requests page 1. Pull-to-refresh resets ps to 1
 * and asks for what code 0, which rebuilds the adapter. Load-more raises ps and asks for what code
 * 1, which appends reads to the current adapter. The response also sets the fields that the like,
 * consult, share and phone clicks later read: like_gray, consultLink, expert_pic, detail_id and
 * title.
 */
package com.fensavik.bdfsw.activitys;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.example.bdf.imageloader.RotateImageViewAware;
import com.example.bdf.imageloader.UniversalImageLoadTool;
import com.example.bdf.images.CircleImageView;
import com.example.bdf.interfaces.Item_confirm;
import com.example.bdf.thread.PostThread;
import com.example.bdf.thread.RequestThread;
import com.example.bdf.utils.LogUtils;
import com.example.bdf.xlistviews.XListView;
import com.fensavik.bdfsw.AppManager;
import com.fensavik.bdfsw.Appl;
import com.fensavik.bdfsw.BaseActivity;
import com.fensavik.bdfsw.R;
import com.fensavik.bdfsw.adapter.TwoDetailAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own XListView listener, so pull gestures land in onRefresh and onLoadMore. The
 * Item_confirm it implements only logs; the adapters are given the separate confirm field instead.
 */
public class DetailActivity extends BaseActivity implements XListView.IXListViewListener,AdapterView.OnItemClickListener,Item_confirm{

	private DetailActivity mTwoDetailActivity;
	private ArrayList<String> items = new ArrayList<String>();
	private XListView mXListView;
	private ArrayAdapter<String> mAdapter;
	private Handler mHandler;
	/**
	 * Running counter that geneItems adds to each label it builds.
	 */
	private int start = 0;
	private LayoutInflater inflater;
	private LinearLayout line_zan_item;
	private ImageView cb_check_like_item;
	/**
	 * Like gate, starting true so a like is ignored until a load returns code 200. One counted
	 * like sets it back to true, so a second like needs a new code-0 load such as a refresh.
	 */
	private boolean like_gray = true;
	private static int refreshCnt = 0;
	private String type;
	private String id;
	/**
	 * Page number sent as "pn". It starts at 1, onRefresh sets it back to 1, and onLoadMore raises
	 * it before its request.
	 */
	private int ps = 1;
	private ImageView frame_message,frame_phone;
	private ImageView img_share;
	private String title;
	private String device_id = "";
	private String detail_id;

	private TextView tv_backfather;
	private TextView mtv_title;
	private TextView mtv_riqi;
	private TextView mtv_time;
	private TextView mtv_source;
	private TextView tv_like_item;
	private TextView mtv_eye_item;
	private CircleImageView img_tx_men;
	private TextView tv_name;
	private TextView tv_type;
	private TextView tv_content;
	private Button btn_zxzx;
	private RelativeLayout rel_reader;

	private WebView mwebView;

	/**
	 * The detail, expert and reads parts of the last response, replaced on each response that
	 * carries them.
	 */
	private JSONObject jsonobjectdetail = null;
	private JSONObject jsonobjectexpert = null;
	private JSONArray jsonarrayreads = null;
	private TextView mtv_like_one;
	private Appl appl;
	private JSONArray arr;
	private TwoDetailAdapter mTwoDetailAdapter;
	private String expert_pic;
	/**
	 * Consult link from the expert part of the response, opened by btn_zxzx; the two frame fields
	 * below come from Appl once, in findViews.
	 */
	private String consultLink;
	private Dialog phoneDialog;
	private String framephone;
	private String frameconsultLink;
	
	@Override
	protected void findViews() {
		setContentView(R.layout.lay_twodetail_xlistview_activity);
		mTwoDetailActivity = this;
		inflater = getLayoutInflater();
		mXListView = (XListView) findViewById(R.id.xListView_detail);
		img_share = (ImageView) findViewById(R.id.img_share);
		frame_message = (ImageView) findViewById(R.id.frame_message);
		frame_phone = (ImageView) findViewById(R.id.frame_phone);
		// Inflated without a parent and added as a list header, so the detail and expert card
		// scroll together with the reads.
		View headView = inflater.inflate(R.layout.lay_twodetail_activity, null);
		rel_reader = (RelativeLayout) headView.findViewById(R.id.rel_reader);
		tv_backfather = (TextView)findViewById(R.id.tv_backfather);
		line_zan_item = (LinearLayout) headView.findViewById(R.id.line_zan_item);
		tv_like_item = (TextView) headView
				.findViewById(R.id.tv_like_item);
		cb_check_like_item = (ImageView) headView.findViewById(R.id.cb_check_like_item);
		mtv_title = (TextView)headView.findViewById(R.id.tv_title);
		mtv_riqi = (TextView)headView.findViewById(R.id.tv_riqi);
		mtv_time = (TextView)headView.findViewById(R.id.tv_time);
		mtv_source = (TextView)headView.findViewById(R.id.tv_source);
		mwebView = (WebView)headView.findViewById(R.id.webView);
		mtv_eye_item = (TextView)headView.findViewById(R.id.tv_eye_item);
		img_tx_men = (CircleImageView)headView.findViewById(R.id.img_tx_men);
		tv_name = (TextView)headView.findViewById(R.id.tv_name);
		tv_type = (TextView)headView.findViewById(R.id.tv_type);
		tv_content = (TextView)headView.findViewById(R.id.tv_content);
		btn_zxzx = (Button)headView.findViewById(R.id.btn_zxzx);
		
		mXListView.setXListViewListener(this);
		// Load-more stays off until a response brings a full page of 20 reads.
		mXListView.setPullLoadEnable(false);
		mXListView.setPullRefreshEnable(true);
		mXListView.setOnItemClickListener(this);
		mXListView.addHeaderView(headView);
		appl = Appl.getAppIns();
		framephone = appl.getFramePhone();
		frameconsultLink = appl.getFrameconsultLink();
		id = getIntent().getStringExtra("id");
		type = getIntent().getStringExtra("type");
		// Empty adapter so the header renders before any response; a code-0 response with reads
		// replaces it.
		mTwoDetailAdapter = new TwoDetailAdapter(context, new JSONArray(),confirm,type);
		mXListView.setAdapter(mTwoDetailAdapter);
		
		LogUtils.e("id","/////////////"+id+" type:"+type);
		// 加载数据
		sendWeb(0);
	}

	/**
	 * Makes the status bar transparent. setStatusBarColor needs API 21, which is why the lint
	 * check is suppressed.
	 */
	@SuppressLint("NewApi")
	private void setStatusBar() {
		//设置状态栏透明
		Window window = mTwoDetailActivity.getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(Color.TRANSPARENT);
	}
	
	/**
	 * Builds the query and starts one request. flag 0 asks for a fresh first page and flag 1 for
	 * an extra page; the number passed to RequestThread matches the case that handler runs.
	 */
	private void sendWeb(int flag) {
		Map<String, Object> partmers = new HashMap<>();
		if(!TextUtils.isEmpty(id)){
			partmers.put("id",id);
		}
		// Any non-empty type is sent as the literal "1", not as its own value.
		if(!TextUtils.isEmpty(type)){
			partmers.put("type","1");
		}
		// pn is left out if ps has fallen below 1.
		if(ps >= 1){
			partmers.put("pn",ps);
		}
		if(!TextUtils.isEmpty(appl.getCity())){
			partmers.put("city",appl.getCity());
		}
		partmers.put("show", "rec");
		showLoading();
		if(flag == 0){
			new RequestThread(handler, "edition=1.0&interface=Vitiligo&api=contentDetail", 0, partmers,set_type);
		}else if(flag == 1){
			new RequestThread(handler, "edition=1.0&interface=Vitiligo&api=contentDetail", 1, partmers,set_type);
		}
	}

	/**
	 * Passed unchanged as the last argument of every RequestThread.
	 */
	private String set_type = "get";
	private String shareURLALL = "";
	/**
	 * Callback handed to each TwoDetailAdapter; the action "back" closes this activity through
	 * AppManager, and any other action only logs.
	 */
	private Item_confirm confirm = new Item_confirm() {

		@Override
		public void doback(String action) {
			LogUtils.e("bbbbbbbbbbbbbbb", "ppppppppppppppppppppp");
			if("back".equals(action)){
				AppManager.getAppManager().finishActivity(DetailActivity.this);
			}
		}
	};

	/**
	 * Created during activity construction, so it is bound to that thread's looper. Its cases run
	 * there, which lets them touch the views directly.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String strJson=(String)msg.obj;
			switch (msg.what) {
				case 0:
					// Stops the refresh and load-more indicators before parsing, so they stop even
					// if the response fails or cannot be parsed.
					onLoad();
					dismissLoading();
					LogUtils.e("海派//////////：", strJson);
					try {
						JSONObject result = new JSONObject(strJson);
						int code = result.optInt("code");
						if(code == 200){
							JSONObject jsondata = result.optJSONObject("data");
							if(jsondata != null){
								jsonobjectdetail = jsondata.optJSONObject("detail");
								if(jsonobjectdetail!=null){
									detail_id = jsonobjectdetail.optString("id");
									title = jsonobjectdetail.optString("title");
									if(!TextUtils.isEmpty(title)){
										mtv_title.setText(title);
									}
									String created = jsonobjectdetail.optString("created");
									if(!TextUtils.isEmpty(created)){
										mtv_riqi.setText(created);
									}
									String source = jsonobjectdetail.optString("source");
									if(!TextUtils.isEmpty(source)){
										mtv_source.setText(source);
									}
									String praiseSum = jsonobjectdetail.optString("praiseSum");
									if(!TextUtils.isEmpty(praiseSum)){
										tv_like_item.setText(praiseSum);
									}
									String seeSum = jsonobjectdetail.optString("seeSum");
									if(!TextUtils.isEmpty(seeSum)){
										mtv_eye_item.setText(seeSum);
									}
									String detail_url = jsonobjectdetail.optString("contentUrl");
									if(!TextUtils.isEmpty(detail_url)){
										mwebView.loadUrl(detail_url);
									}
								}
								jsonobjectexpert = jsondata.optJSONObject("expert");
								if(jsonobjectexpert!=null){
									String expert_name = jsonobjectexpert.optString("name");
									if(!TextUtils.isEmpty(expert_name)){
										tv_name.setText(expert_name);
									}
									expert_pic = jsonobjectexpert.optString("pic");
									LogUtils.e("TwoDetailActivity >>图片>>>>>>>>", expert_pic);
									if(!TextUtils.isEmpty(expert_pic)){

										UniversalImageLoadTool.disPlay(expert_pic,
												new RotateImageViewAware(img_tx_men, expert_pic), R.drawable.loading);
									}
									String expert_accomplishment = jsonobjectexpert.optString("accomplishment");
									if(!TextUtils.isEmpty(expert_accomplishment)){
										tv_type.setText(expert_accomplishment);
									}
									String expert_adept = jsonobjectexpert.optString("adept");
									if(!TextUtils.isEmpty(expert_adept)){
										tv_content.setText(expert_adept);
									}
									consultLink = jsonobjectexpert.optString("consultLink");
								}
								jsonarrayreads = jsondata.optJSONArray("reads");
								if(jsonarrayreads!=null){
									// A page shorter than 20 counts as the last one: 13 reads turn
									// load-more off, 20 turn it on.
									if(jsonarrayreads.length()<20){
										mXListView.setPullLoadEnable(false);
									}else{
										mXListView.setPullLoadEnable(true);
									}
									if(jsonarrayreads.length()>0){
										rel_reader.setVisibility(View.VISIBLE);
										// A new adapter drops all earlier pages, so after a
										// refresh the list holds page 1 only.
										mTwoDetailAdapter = new TwoDetailAdapter(context, jsonarrayreads,confirm,type);
										mXListView.setAdapter(mTwoDetailAdapter);
									}else{
										rel_reader.setVisibility(View.GONE);
									}
								}else{
									mXListView.setPullLoadEnable(false);
									rel_reader.setVisibility(View.GONE);
								}
							}
							// Turns likes on after any code-200 reply, even one without data.
							like_gray = false;
						}else{
							LogUtils.e("TwoDetailActivity", "请求数据失败");
							mXListView.setPullLoadEnable(false);
						}
					} catch (Exception e) {
						e.printStackTrace();
						// A first-page reply that cannot be parsed puts paging back at page 1.
						ps = 1;
					}
					break;
					// Fills the same header fields as case 0, using a different placeholder image.
					// Its reads are appended, not used to replace the list.
					case 1:
						onLoad();
						dismissLoading();
						try {
							JSONObject result2 = new JSONObject(strJson);
							int code = result2.optInt("code");
							if(code == 200){
								JSONObject jsondata2 = result2.optJSONObject("data");
								if(jsondata2 != null){
									jsonobjectdetail = jsondata2.optJSONObject("detail");
									if(jsonobjectdetail!=null){
										detail_id = jsonobjectdetail.optString("id");
										title = jsonobjectdetail.optString("title");
										if(!TextUtils.isEmpty(title)){
											mtv_title.setText(title);
										}
										String created = jsonobjectdetail.optString("created");
										if(!TextUtils.isEmpty(created)){
											mtv_riqi.setText(created);
										}
										String source = jsonobjectdetail.optString("source");
										if(!TextUtils.isEmpty(source)){
											mtv_source.setText(source);
										}
										String praiseSum = jsonobjectdetail.optString("praiseSum");
										if(!TextUtils.isEmpty(praiseSum)){
											tv_like_item.setText(praiseSum);
										}
										String seeSum = jsonobjectdetail.optString("seeSum");
										if(!TextUtils.isEmpty(seeSum)){
											mtv_eye_item.setText(seeSum);
										}
										String detail_url = jsonobjectdetail.optString("contentUrl");
										if(!TextUtils.isEmpty(detail_url)){
											mwebView.loadUrl(detail_url);
										}
									}
									jsonobjectexpert = jsondata2.optJSONObject("expert");
									if(jsonobjectexpert!=null){
										String expert_name = jsonobjectexpert.optString("name");
										LogUtils.e("expert_name", expert_name);
										if(!TextUtils.isEmpty(expert_name)){
											tv_name.setText(expert_name);
										}
										expert_pic = jsonobjectexpert.optString("pic");
										if(!TextUtils.isEmpty(expert_pic)){
											UniversalImageLoadTool.disPlay(expert_pic,
													new RotateImageViewAware(img_tx_men, expert_pic), R.drawable.ic_launcher);
										}
										String accomplishment = jsonobjectexpert.optString("accomplishment");
										if(!TextUtils.isEmpty(accomplishment)){
											tv_type.setText(accomplishment);
										}
										String expert_adept = jsonobjectexpert.optString("adept");
										if(!TextUtils.isEmpty(expert_adept)){
											tv_content.setText(expert_adept);
										}
										consultLink = jsonobjectexpert.optString("consultLink");
									}
									JSONArray addReads = jsondata2.optJSONArray("reads");
									
									if(addReads!=null){
										if(addReads.length()<20){
											mXListView.setPullLoadEnable(false);
										}else{
											mXListView.setPullLoadEnable(true);
										}
										if(addReads.length()>0){
											// Adds the new page to the adapter already set,
											// keeping the rows above it.
											mTwoDetailAdapter.addDate(addReads);
										}
									}else{
										mXListView.setPullLoadEnable(false);
									}
								}
							}else{
								LogUtils.e("TwoDetailActivity", "请求数据失败");
								mXListView.setPullLoadEnable(false);
							}
						} catch (JSONException e1) {
							e1.printStackTrace();
							// The page was not read, so the next load-more asks for it again.
							ps--;
						}
						break;
				default:
					break;
			}
		}
	};

	@Override
	protected void init() {
		
	}

	/**
	 * Registers this activity as the click listener for the six views handled in widgetClick.
	 */
	@Override
	protected void setListeners() {
		// 关闭
		tv_backfather.setOnClickListener(this);
		line_zan_item.setOnClickListener(this);
		btn_zxzx.setOnClickListener(this);
		img_share.setOnClickListener(this);
		frame_phone.setOnClickListener(this);
		frame_message.setOnClickListener(this);
	}

	@Override
	protected void widgetClick(View v) {
		switch (v.getId()) {
			case R.id.tv_backfather:
				AppManager.getAppManager().finishActivity(this);
				break;
			// The floating message and phone buttons use the links from Appl. btn_zxzx uses the
			// expert's consultLink from the response.
			case R.id.frame_message:
				if(!TextUtils.isEmpty(frameconsultLink)){
					Intent urlIntent = new Intent(context,WebViewActivity.class);
					urlIntent.putExtra("url", frameconsultLink);
					startActivity(urlIntent);
				}
				break;
			case R.id.frame_phone:
				if(!TextUtils.isEmpty(framephone)){
					showPhoneDialog();
				}
				break;
			case R.id.btn_zxzx:
				if(!TextUtils.isEmpty(consultLink)){
					Intent urlIntent = new Intent(context,WebViewActivity.class);
					urlIntent.putExtra("url", consultLink);
					context.startActivity(urlIntent);
				}
				break;
			case R.id.line_zan_item:
				// Sends a like only while the gate is open, which is after a successful load and
				// before a counted like.
				if(!like_gray){//点赞接口
					sendLike();
				}
				break;
			case R.id.img_share:
				//分享链接
				shareURLALL = "http://api.app.example/index.php/Detail/share?source=an_1_06&version=1.1&type=share&id="+detail_id+"&city="+appl.getCity()+"&conType="+"vitiligo";
				showShare();
				break;
			default:
				
				break;
		}
	}

	/**
	 * Sets up the share panel from shareURLALL, title and expert_pic, which the share click and
	 * the last response fill. The text and comment are left unset when no title has loaded.
	 */
	private void showShare() {
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		//关闭sso授权
		oks.disableSSOWhenAuthorize();
		// title标题
		oks.setTitle(getString(R.string.app_name));
		// titleUrl是标题的网络链接
		oks.setTitleUrl(shareURLALL);
		// text是分享文本
		if(!TextUtils.isEmpty(title)){
			oks.setText(title);
		}
		// imageUrl是图片的网络路径
		oks.setImageUrl(expert_pic);
		oks.setUrl(shareURLALL);
		// comment是对这条分享的评论
		if(!TextUtils.isEmpty(title)){
			oks.setComment(title);
		}
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(shareURLALL);
		// 启动分享GUI
		oks.show(this);
	}
	
	/**
	 * Custom call-confirm dialog. Back is swallowed by keylistener and setCancelable(false) stops
	 * outside taps, so it closes only through its two buttons.
	 */
	private void showPhoneDialog() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.alertdialog_phone, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		phoneDialog = builder.create();
		phoneDialog.show();
		// 拦截返回键,使dialog按返回键不会消失
		phoneDialog.setOnKeyListener(keylistener);
		//点击屏幕外部，不取消dialog
		phoneDialog.setCancelable(false);
		// The layout is set on the window after show(), once AlertDialog has built its own
		// content, so it replaces that content rather than being overwritten.
		phoneDialog.getWindow().setContentView(view);
		//自定义 dialog  大小
		phoneDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		RelativeLayout rel_ok = (RelativeLayout) view.findViewById(R.id.rel_ok);
		RelativeLayout rel_cancel = (RelativeLayout) view
				.findViewById(R.id.rel_cancel);
		// 取消按钮
		rel_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				phoneDialog.dismiss();
			}
		});
		// 点击确定按钮，拨打电话
		rel_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				phoneDialog.dismiss();
				// ACTION_CALL places the call straight away instead of opening the dialer, which
				// needs the CALL_PHONE permission.
				Intent intent = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:" +framephone));
				 context.startActivity(intent);
			}
		});
	}
	
	/**
	 * Consumes the first back press (repeat count 0) so the dialog stays open. Other keys and
	 * repeats return false and pass through.
	 */
	DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode,
				KeyEvent event) {

			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) {

				return true;
			} else {

				return false; // 默认返回 false
			}

		}
	};
	/**
	 * Posts a like for this content with the item id and the device id, sent as "imei". Only code
	 * 200 with msg "success" counts. The shown count is then read back from tv_like_item and
	 * raised by one, for example "12" becomes "13", and like_gray closes the gate again.
	 */
	private void sendLike() {
		Map<String, Object> partmers = new HashMap<String, Object>();
		appl = Appl.getAppIns();
		String device_id = appl.getDevice_id();
		if(!TextUtils.isEmpty(id)){
			partmers.put("id",id);
		}
		if(!TextUtils.isEmpty(device_id)){
			partmers.put("imei",device_id);
		}
		new PostThread("edition=1.0&interface=Index&api=addContentPraise", partmers,
				new PostThread.RequestResult() {
					@Override
					public void onSuccess(String json) {
						if(json!=null){
							try {
								JSONObject jsonDate = new JSONObject(json);
								if(jsonDate !=null){
									if(jsonDate.optInt("code") == 200){
										
										String msg = jsonDate.optString("msg");
										if("success".equals(msg)){
											int likecount = Integer.parseInt(tv_like_item.getText().toString());
											likecount ++;
											tv_like_item.setText(likecount+"");
											like_gray = true;
										}
									}
									LogUtils.e("like", "like?:" + jsonDate.toString());
								}
								
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
					
					@Override
					public void onFail() {
						LogUtils.e("like", "like?:\\");
					}
				});
	}

	/**
	 * Starts again from page 1 with what code 0, so the reply rebuilds the list instead of
	 * appending.
	 */
	@Override
	public void onRefresh() {
		ps = 1;
		sendWeb(0);
	}

	/**
	 * Appends 20 labels to items: with start at 0 it adds "refresh cnt 1" to "refresh cnt 20" and
	 * leaves start at 20.
	 */
	private void geneItems() {
		for (int i = 0; i != 20; ++i) {
			items.add("refresh cnt " + (++start));
		}
	}

	/**
	 * Ends both pull indicators and stamps the refresh time. Each handler case calls it first.
	 */
	public void onLoad() {
		mXListView.stopLoadMore();
		mXListView.stopRefresh();
		mXListView.setRefreshTime("刚刚");
	}

	/**
	 * ps is raised before the request; case 1 lowers it again if the reply cannot be parsed.
	 */
	@Override
	public void onLoadMore() {
		ps ++;
		sendWeb(1);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	/**
	 * Only logs the action; closing on "back" is done by the confirm field, not by this method.
	 */
	@Override
	public void doback(String action) {
		LogUtils.e("confirm ", action);
	}

	/**
	 * Paired with onResume so JPush sees each resume matched by a pause.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}
	
}
