/*
 * Binds a JSONArray of item objects to list rows that show the first picture of each item's "pic"
 * array and its title, and open DetailActivity with the item's id and type "2" on tap. setDate
 * replaces the backing array, turning null into an empty one, and addDate appends in place. Both
 * call notifyDataSetChanged so the list rebuilds its rows. Rows are recycled, with their widgets
 * cached in a ViewHolder kept as the view tag.
 */
package com.fensavik.bdfsw.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.bdf.imageloader.RotateImageViewAware;
import com.example.bdf.imageloader.UniversalImageLoadTool;
import com.example.bdf.utils.LogUtils;
import com.fensavik.bdfsw.R;
import com.fensavik.bdfsw.activitys.DetailActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HlAdapter extends BaseAdapter {
    private String TAG = "ShouyeAdapter";
    private Context mContext;
    /**
     * Read by getCount, getItem and getView. addDate mutates this instance, so anyone else holding
     * the same array sees the new items.
     */
    private JSONArray dateArray;

    public HlAdapter(Context context, JSONArray dateArray) {
        mContext = context;
        this.dateArray = dateArray;
    }

    /**
     * 设置数据
     */
    public void setDate(JSONArray dateArray) {
        // Passing null leaves an empty array behind, so getCount returns 0 rather than reading a
        // null reference.
        this.dateArray = dateArray;
        if (dateArray == null) {
            this.dateArray = new JSONArray();
        }
        notifyDataSetChanged();
    }

    /**
     * 添加更多数据
     */
    public void addDate(JSONArray dateArray) {
        // Nothing is appended or notified for a null batch. Otherwise every element is appended in
        // order, followed by a single notifyDataSetChanged.
        if (dateArray != null) {
            for (int i = 0; i < dateArray.length(); i++) {
                this.dateArray.put(dateArray.optJSONObject(i));
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return dateArray.length();
    }

    @Override
    public JSONObject getItem(int position) {
        // Returns null instead of throwing when the position is out of range or the element is not
        // an object.
        return dateArray.optJSONObject(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The holder is created and tagged only for a newly inflated row. Recycled rows get it
        // back through getTag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_hl, null);
            viewHolder = new ViewHolder(convertView, position, getItem(position));
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Kept final for the click listener set at the end of this call.
        final String id = getItem(position).optString("id");
        // A recycled view first goes back to the placeholder, and any load still running for it
        // is cancelled, so an item without a picture never shows the one bound before.
        UniversalImageLoadTool.disPlay(null, new RotateImageViewAware(viewHolder.img, null), R.drawable.loading);
        JSONArray picjosn = getItem(position).optJSONArray("pic");
        // A missing "pic" array logs an error, an empty one does nothing, and an empty first path
        // logs. Each case keeps the placeholder set just above.
        if (picjosn != null) {
            if (picjosn.length() > 0) {
                try {
                    final String imagePath = (String) picjosn.get(0);
                    if(!TextUtils.isEmpty(imagePath)) {
                        UniversalImageLoadTool.disPlay(imagePath, new RotateImageViewAware(viewHolder.img, imagePath), R.drawable.loading);
                    }else {
                        LogUtils.e("OneAdapter","imagePath 图片地址为空");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            LogUtils.e("OneAdapter", "imagePath 图片地址为空");
        }

        // optString gives an empty string for a missing title, which clears any text the reused
        // row still shows.
        String title = getItem(position).optString("title");
        if (!TextUtils.isEmpty(title)) {
            viewHolder.tv_title.setText(title);
        } else {
            viewHolder.tv_title.setText("");
        }
        // The listener is set again on each bind, so a tap always uses the id of the row's current
        // item.
        viewHolder.frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DetailActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("type","2");
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Caches the row's image, title and clickable frame, so a recycled row skips findViewById.
     */
    static class ViewHolder {
        ImageView img;
        TextView tv_title;
        FrameLayout frame;

        public ViewHolder(View view, final int position, final JSONObject dateObj) {
            img = (ImageView) view.findViewById(R.id.img);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            frame = (FrameLayout) view.findViewById(R.id.frame);
            view.setTag(this);
        }
    }
}
