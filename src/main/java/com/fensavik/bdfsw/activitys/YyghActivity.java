/*
 * Lets the user book an appointment at the hospital named by the launching intent. findViews binds
 * the layout, init fills the hospital label and hosId from intent extras, and widgetClick sends
 * the back label and submit button to their actions. sendYygh checks the two fields and posts
 * hosId, name and phone through PostThread. Its callback closes the screen on success or shows a
 * failure toast.
 */
package com.fensavik.bdfsw.activitys;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.bdf.thread.PostThread;
import com.fensavik.bdfsw.AppManager;
import com.fensavik.bdfsw.BaseActivity;
import com.fensavik.bdfsw.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约挂号：在传入的医院预约，姓名和电话必填
 */
public class YyghActivity extends BaseActivity {
	private TextView tv_backfather, et_hospital_value;
	private EditText et_name, et_phone;
	private Button btn_submit;
	/**
	 * Read once in init from the "hosId" extra and posted unchanged, so it stays null when the
	 * extra is absent.
	 */
	private String hosId;

	@Override
	protected void findViews() {
		setContentView(R.layout.activity_yygh);
		tv_backfather = (TextView) findViewById(R.id.tv_backfather);
		((TextView) findViewById(R.id.tv_bar_title)).setText("预约挂号");
		et_hospital_value = (TextView) findViewById(R.id.et_hospital_value);
		et_name = (EditText) findViewById(R.id.et_name);
		et_phone = (EditText) findViewById(R.id.et_phone);
		btn_submit = (Button) findViewById(R.id.btn_submit);
	}

	@Override
	protected void init() {
		et_hospital_value.setText(getIntent().getStringExtra("et_hospital_value"));
		hosId = getIntent().getStringExtra("hosId");
	}

	@Override
	protected void setListeners() {
		tv_backfather.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
	}

	private void sendYygh() {
		// Both inputs are trimmed, so a field of only spaces counts as empty. The checks stop at
		// the first empty field, so with both blank only the name prompt shows.
		String name = et_name.getText().toString().trim();
		String phone = et_phone.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			Toast.makeText(context, "请输入姓名", Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(phone)) {
			Toast.makeText(context, "请输入电话", Toast.LENGTH_SHORT).show();
			return;
		}
		Map<String, Object> partmers = new HashMap<String, Object>();
		partmers.put("hosId", hosId);
		partmers.put("name", name);
		partmers.put("phone", phone);
		// Both callbacks dismiss this loading indicator.
		showLoading();
		new PostThread("edition=1.0&interface=Index&api=appointment", partmers,
				new PostThread.RequestResult() {
					@Override
					public void onSuccess(String json) {
						dismissLoading();
						try {
							JSONObject result = new JSONObject(json);
							// Success needs both code 200 and msg "success". Code 200 with any
							// other msg, or a reply that is not JSON, falls through to onFail and
							// shows the failure toast.
							if (result.optInt("code") == 200
									&& "success".equals(result.optString("msg"))) {
								Toast.makeText(context, "预约成功", Toast.LENGTH_SHORT).show();
								AppManager.getAppManager().finishActivity(YyghActivity.this);
								// The return keeps the failure path below from running after a
								// success.
								return;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						onFail();
					}

					@Override
					public void onFail() {
						dismissLoading();
						Toast.makeText(context, "预约失败，请稍后再试", Toast.LENGTH_SHORT).show();
					}
				});
	}

	@Override
	protected void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.tv_backfather:
			AppManager.getAppManager().finishActivity(this);
			break;
		case R.id.btn_submit:
			sendYygh();
			break;
		default:
			break;
		}
	}
}
