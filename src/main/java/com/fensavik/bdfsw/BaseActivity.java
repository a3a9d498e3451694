/*
 * Base activity whose onCreate calls findViews, init and setListeners in that order. Subclasses
 * therefore set their content view in findViews before init uses the views. It routes clicks to
 * widgetClick and owns one loading dialog that is built on first use.
 */
package com.fensavik.bdfsw;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;

/**
 * 所有页面的基类：findViews、init、setListeners 依次调用，点击交给 widgetClick
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {
	protected Activity context;
	private ProgressDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		findViews();
		init();
		setListeners();
	}

	protected abstract void findViews();

	protected abstract void init();

	protected abstract void setListeners();

	protected abstract void widgetClick(View v);

	@Override
	public void onClick(View v) {
		widgetClick(v);
	}

	public void showLoading() {
		if (loadingDialog == null) {
			loadingDialog = new ProgressDialog(this);
			loadingDialog.setMessage("加载中...");
		}
		// Skipped while the dialog is already showing, so repeated calls do not stack, and while
		// the activity is finishing.
		if (!loadingDialog.isShowing() && !isFinishing())
			loadingDialog.show();
	}

	public void dismissLoading() {
		// Safe to call before showLoading, because a dialog that was never built is ignored.
		if (loadingDialog != null && loadingDialog.isShowing())
			loadingDialog.dismiss();
	}
}
