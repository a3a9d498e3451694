/*
 * Reads the asset city.json once into two static lists, one from the array remen and one from
 * shengf. Each entry is a map whose key comes from name and whose value comes from code.
 * getinstence triggers the read, and getRemen and getShengf return the lists, which stay empty
 * until that first call. A read or parse error is logged and leaves whatever was filled so far.
 */
package com.example.bdf.popwindow;

import com.example.bdf.utils.LogUtils;
import com.fensavik.bdfsw.Appl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 城市文件 city.json：热门城市和省份，每项 key 为名称，value 为行政区划代码
 */
public class PPWLocationSelect {
	private static PPWLocationSelect instance;
	private static List<Map<String, String>> remen = new ArrayList<Map<String, String>>();
	private static List<Map<String, String>> shengf = new ArrayList<Map<String, String>>();

	private PPWLocationSelect() {
		try {
			// Appl.getAppIns is set only in Appl.onCreate, so this must run after the application
			// has been created.
			InputStream in = Appl.getAppIns().getAssets().open("city.json");
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			// Copies the whole asset into memory before decoding it as UTF-8.
			while ((n = in.read(buf)) != -1)
				out.write(buf, 0, n);
			in.close();
			JSONObject city = new JSONObject(out.toString("UTF-8"));
			// A missing remen or shengf array throws JSONException, which the catch below logs.
			read(city.getJSONArray("remen"), remen);
			read(city.getJSONArray("shengf"), shengf);
		} catch (IOException | JSONException e) {
			LogUtils.e("PPWLocationSelect", "城市文件读取失败 " + e);
		}
	}

	/**
	 * Appends one map per array element. optString gives an empty string for a missing name or
	 * code.
	 */
	private static void read(JSONArray array, List<Map<String, String>> list) {
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			Map<String, String> map = new HashMap<String, String>();
			map.put("key", item.optString("name"));
			map.put("value", item.optString("code"));
			list.add(map);
		}
	}

	/**
	 * Loads the file on the first call only. Later calls return the same instance without
	 * rereading it.
	 */
	public static PPWLocationSelect getinstence() {
		if (instance == null)
			instance = new PPWLocationSelect();
		return instance;
	}

	public static List<Map<String, String>> getRemen() {
		return remen;
	}

	public static List<Map<String, String>> getShengf() {
		return shengf;
	}
}
