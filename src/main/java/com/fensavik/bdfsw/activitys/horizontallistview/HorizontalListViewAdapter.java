/*
 * Supplies the expert row of the home screen from a JSONArray. The adapter holds the array by
 * reference, so its count follows any later additions to that array. Each view inflates
 * item_horizontal, or reuses convertView when one is given. It then sets the name and loads the
 * "pic" image through UniversalImageLoadTool with a loading placeholder.
 */
package com.fensavik.bdfsw.activitys.horizontallistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.bdf.imageloader.RotateImageViewAware;
import com.example.bdf.imageloader.UniversalImageLoadTool;
import com.fensavik.bdfsw.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页专家横向列表：头像和姓名
 */
public class HorizontalListViewAdapter extends BaseAdapter {
	private Context mContext;
	private JSONArray dateArray;

	public HorizontalListViewAdapter(Context context, JSONArray dateArray) {
		mContext = context;
		this.dateArray = dateArray;
	}

	@Override
	public int getCount() {
		return dateArray.length();
	}

	@Override
	public JSONObject getItem(int position) {
		// optJSONObject returns null when the entry is missing or is not an object.
		return dateArray.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_horizontal, parent, false);
		}
		ImageView img = (ImageView) convertView.findViewById(R.id.img);
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		// optString yields an empty name when the key is missing.
		tv_name.setText(getItem(position).optString("name"));
		String pic = getItem(position).optString("pic");
		UniversalImageLoadTool.disPlay(pic, new RotateImageViewAware(img, pic),
				R.drawable.loading);
		return convertView;
	}
}
