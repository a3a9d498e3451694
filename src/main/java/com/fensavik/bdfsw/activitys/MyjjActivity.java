/*
 * Expert detail screen. init asks the API's expertDetail for the id in the intent and shows a
 * loading dialog. The handler fills the name, accomplishment, adept, avatar and hospital list from
 * the reply. The reply's consultLink is kept for the button, which opens it in WebViewActivity
 * once a non-empty link has arrived.
 */
package com.fensavik.bdfsw.activitys;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.example.bdf.imageloader.RotateImageViewAware;
import com.example.bdf.imageloader.UniversalImageLoadTool;
import com.example.bdf.images.CircleImageView;
import com.example.bdf.thread.RequestThread;
import com.example.bdf.utils.LogUtils;
import com.fensavik.bdfsw.AppManager;
import com.fensavik.bdfsw.BaseActivity;
import com.fensavik.bdfsw.R;
import com.fensavik.bdfsw.adapter.SwAdapter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专家介绍：专家信息和所在医院
 */
public class MyjjActivity extends BaseActivity {
	private TextView tv_backfather;
	private CircleImageView img_tx_men;
	private TextView tv_name, tv_type, tv_content;
	private Button btn_zxzx;
	private ListView lv_hospital;
	/**
	 * Null until the reply arrives, and widgetClick ignores the button while it is empty.
	 */
	private String consultLink;

	@Override
	protected void findViews() {
		setContentView(R.layout.activity_myjj);
		tv_backfather = (TextView) findViewById(R.id.tv_backfather);
		((TextView) findViewById(R.id.tv_bar_title)).setText("专家介绍");
		img_tx_men = (CircleImageView) findViewById(R.id.img_tx_men);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_type = (TextView) findViewById(R.id.tv_type);
		tv_content = (TextView) findViewById(R.id.tv_content);
		btn_zxzx = (Button) findViewById(R.id.btn_zxzx);
		lv_hospital = (ListView) findViewById(R.id.lv_hospital);
	}

	@Override
	protected void init() {
		Map<String, Object> partmers = new HashMap<String, Object>();
		// A missing id extra puts null in the map, which request sends as the text null.
		partmers.put("id", getIntent().getStringExtra("id"));
		// Shown before the request starts. The handler dismisses it whatever the reply is.
		showLoading();
		// The handler does not read what 0. As a GET, the id is appended after the fixed query.
		new RequestThread(handler, "edition=1.0&interface=Index&api=expertDetail",
				0, partmers, "get");
	}

	@Override
	protected void setListeners() {
		tv_backfather.setOnClickListener(this);
		btn_zxzx.setOnClickListener(this);
	}

	/**
	 * Created on the UI thread, so handleMessage runs there and may update views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissLoading();
			try {
				// A failed request delivers an empty string, which makes this constructor throw
				// JSONException, so nothing on screen changes.
				JSONObject result = new JSONObject((String) msg.obj);
				JSONObject jsondata = result.optJSONObject("data");
				// Only a code of 200 together with a data object goes on to fill the screen.
				if (result.optInt("code") != 200 || jsondata == null) {
					LogUtils.e("MyjjActivity", "请求数据失败");
					return;
				}
				JSONObject expert = jsondata.optJSONObject("expert");
				if (expert != null) {
					tv_name.setText(expert.optString("name"));
					tv_type.setText(expert.optString("accomplishment"));
					tv_content.setText(expert.optString("adept"));
					consultLink = expert.optString("consultLink");
					String pic = expert.optString("pic");
					// The avatar shows R.drawable.loading while loading, on failure and for an
					// empty pic.
					UniversalImageLoadTool.disPlay(pic, new RotateImageViewAware(
							img_tx_men, pic), R.drawable.loading);
				}
				JSONArray hospital = jsondata.optJSONArray("hospital");
				// A missing hospital array still sets an empty adapter, so the list shows no rows.
				lv_hospital.setAdapter(new SwAdapter(context,
						hospital == null ? new JSONArray() : hospital));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	protected void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.tv_backfather:
			AppManager.getAppManager().finishActivity(this);
			break;
		case R.id.btn_zxzx:
			if (!TextUtils.isEmpty(consultLink)) {
				Intent urlIntent = new Intent(context, WebViewActivity.class);
				urlIntent.putExtra("url", consultLink);
				startActivity(urlIntent);
			}
			break;
		default:
			break;
		}
	}
}
