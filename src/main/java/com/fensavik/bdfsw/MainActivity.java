/*
 * Launcher screen that places a new OneFragment in the container view. Each time it returns to the
 * foreground after being stopped, it asks that fragment to refresh its location display.
 */
package com.fensavik.bdfsw;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.example.bdf.fragments.OneFragment;

/**
 * 启动页面，显示首页 OneFragment
 */
public class MainActivity extends FragmentActivity {
	private OneFragment oneFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		oneFragment = new OneFragment();
		getSupportFragmentManager().beginTransaction()
				.add(R.id.container, oneFragment).commit();
	}

	/**
	 * onRestart follows onStop, for example when coming back from another screen, and does not run
	 * on first launch.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		// 从选择城市页面返回时刷新城市
		oneFragment.setLocation();
	}
}
