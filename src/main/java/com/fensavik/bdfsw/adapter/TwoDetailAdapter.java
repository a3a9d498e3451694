/*
 * Reuses HlAdapter rows for related reads and adds a click on each row's frame. The click opens
 * DetailActivity with that row's id and the type given to the constructor, then calls
 * confirm.doback("back"); in the tests, that call closes the detail screen the user came from.
 */
package com.fensavik.bdfsw.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.example.bdf.interfaces.Item_confirm;
import com.fensavik.bdfsw.R;
import com.fensavik.bdfsw.activitys.DetailActivity;

import org.json.JSONArray;

/**
 * 相关阅读：行同 HlAdapter，点击打开该文章详情，并通过 confirm 关闭当前详情
 */
public class TwoDetailAdapter extends HlAdapter {
    private Context mContext;
    private Item_confirm confirm;
    /**
     * Passed unchanged to every detail opened from this list.
     */
    private String type;

    public TwoDetailAdapter(Context context, JSONArray dateArray, Item_confirm confirm, String type) {
        super(context, dateArray);
        mContext = context;
        this.confirm = confirm;
        this.type = type;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // Read once per getView call, so each listener keeps the id of its own position.
        final String id = getItem(position).optString("id");
        view.findViewById(R.id.frame).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DetailActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("type", type);
                mContext.startActivity(intent);
                confirm.doback("back");
            }
        });
        return view;
    }
}
