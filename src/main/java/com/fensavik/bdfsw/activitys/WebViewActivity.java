/*
 * Shows the page at the intent's url extra in a WebView with JavaScript enabled. The back text
 * closes the screen.
 */
package com.fensavik.bdfsw.activitys;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.fensavik.bdfsw.AppManager;
import com.fensavik.bdfsw.BaseActivity;
import com.fensavik.bdfsw.R;

/**
 * 网页：显示传入的 url
 */
public class WebViewActivity extends BaseActivity {
	private TextView tv_backfather;
	private WebView mwebView;

	@Override
	protected void findViews() {
		setContentView(R.layout.activity_webview);
		tv_backfather = (TextView) findViewById(R.id.tv_backfather);
		mwebView = (WebView) findViewById(R.id.webView);
	}

	@Override
	protected void init() {
		mwebView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// another app.
		mwebView.setWebViewClient(new WebViewClient());
		// Runs during onCreate through BaseActivity, after findViews has found the WebView.
		mwebView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	protected void setListeners() {
		tv_backfather.setOnClickListener(this);
	}

	@Override
	protected void widgetClick(View v) {
		if (v.getId() == R.id.tv_backfather)
			AppManager.getAppManager().finishActivity(this);
	}
}
