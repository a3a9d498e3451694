/*
 * Reuses ZlActivity's screen for articles of ctype 2, titled 互动, and lists them with HlAdapter.
 */
package com.fensavik.bdfsw.activitys;

import android.widget.BaseAdapter;

import com.fensavik.bdfsw.adapter.HlAdapter;

import org.json.JSONArray;

/**
 * 互动：ctype 2 的文章以列表显示，其余同资料页面
 */
public class HlActivity extends ZlActivity {

	@Override
	protected String getCtype() {
		return "2";
	}

	@Override
	protected String getBarTitle() {
		return "互动";
	}

	@Override
	protected BaseAdapter newAdapter(JSONArray dateArray) {
		return new HlAdapter(context, dateArray);
	}
}
