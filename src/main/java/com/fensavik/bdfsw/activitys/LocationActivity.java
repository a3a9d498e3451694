/*
 * City picker that shows the remen names followed by the shengf names from PPWLocationSelect in
 * one list. Picking a city stores it through Appl.setCityName and closes the screen, while the
 * back text closes without saving.
 */
package com.fensavik.bdfsw.activitys;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.bdf.popwindow.PPWLocationSelect;
import com.fensavik.bdfsw.AppManager;
import com.fensavik.bdfsw.Appl;
import com.fensavik.bdfsw.BaseActivity;
import com.fensavik.bdfsw.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 选择城市：热门城市在前，省份在后，点击保存城市名并返回
 */
public class LocationActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private TextView tv_backfather;
	private ListView lv_city;
	/**
	 * Backs the adapter, so a list position indexes straight into it.
	 */
	private List<String> names = new ArrayList<String>();

	@Override
	protected void findViews() {
		// The content view is set here because BaseActivity calls findViews before init.
		setContentView(R.layout.activity_location);
		tv_backfather = (TextView) findViewById(R.id.tv_backfather);
		((TextView) findViewById(R.id.tv_bar_title)).setText("选择城市");
		lv_city = (ListView) findViewById(R.id.lv_city);
	}

	@Override
	protected void init() {
		// Called only to make sure city.json has been loaded before the static lists are read.
		// Without it both lists can still be empty.
		PPWLocationSelect.getinstence();
		for (Map<String, String> item : PPWLocationSelect.getRemen())
			names.add(item.get("key"));
		for (Map<String, String> item : PPWLocationSelect.getShengf())
			names.add(item.get("key"));
		lv_city.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, names));
	}

	@Override
	protected void setListeners() {
		tv_backfather.setOnClickListener(this);
		lv_city.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list has no header rows, so position maps straight to names: with 3 remen entries,
		// position 3 is the first shengf name.
		Appl.getAppIns().setCityName(names.get(position));
		AppManager.getAppManager().finishActivity(this);
	}

	@Override
	protected void widgetClick(View v) {
		if (v.getId() == R.id.tv_backfather)
			AppManager.getAppManager().finishActivity(this);
	}
}
