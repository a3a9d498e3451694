/*
 * Base fragment that, once its view exists, calls initViews, initListeners and initData in that
 * order and sends clicks to widgetClick. mContext is the activity received in onAttach. The
 * loading dialog is built on it, so showLoading needs the fragment to be attached.
 */
package com.fensavik.bdfsw;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Fragment 基类：视图建好后调用 initViews、initListeners、initData，点击交给 widgetClick
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
	protected Activity mContext;
	private ProgressDialog loadingDialog;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept for the loading dialog and for subclasses that need the host activity.
		mContext = activity;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Runs after onCreateView has returned the view, so subclasses can look up their child
		// views here.
		initViews();
		initListeners();
		initData();
	}

	public abstract void initViews();

	public abstract void initListeners();

	public abstract void initData();

	protected abstract void widgetClick(View v);

	@Override
	public void onClick(View v) {
		widgetClick(v);
	}

	public void showLoading() {
		if (loadingDialog == null) {
			loadingDialog = new ProgressDialog(mContext);
			loadingDialog.setMessage("加载中...");
		}
		// Skipped while the dialog is already showing or the host activity is finishing.
		if (!loadingDialog.isShowing() && !mContext.isFinishing())
			loadingDialog.show();
	}

	public void dismissLoading() {
		if (loadingDialog != null && loadingDialog.isShowing())
			loadingDialog.dismiss();
	}
}
