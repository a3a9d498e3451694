/*
 * Binds a JSONArray of item objects to grid cells, each showing the first picture of the item's
 * "pic" array, its title, source, creation time and praise count, and opening DetailActivity with
 * the item's id and type "3" when the cell is tapped. setDate replaces the backing array and
 * addDate appends to it, each ending with notifyDataSetChanged so the grid reads getCount and
 * getView again. getView reuses recycled cells through a ViewHolder stored as the view tag, so
 * each inflated cell looks up its widgets only once.
 */
package com.fensavik.bdfsw.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.bdf.imageloader.RotateImageViewAware;
import com.example.bdf.imageloader.UniversalImageLoadTool;
import com.example.bdf.utils.LogUtils;
import com.fensavik.bdfsw.R;
import com.fensavik.bdfsw.activitys.DetailActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GridAdapter extends BaseAdapter {
    private String TAG = "GridAdapter";
    private Context mContext;
    /**
     * Read by getCount, getItem and getView. setDate swaps this reference, while addDate appends
     * into the same instance, so a caller that passed this very array in also sees the appended
     * items.
     */
    private JSONArray dateArray;

    public GridAdapter(Context context, JSONArray dateArray) {
        mContext = context;
        this.dateArray = dateArray;
    }

    /**
     * 设置数据
     */
    public void setDate(JSONArray dateArray) {
        // A null argument is replaced with an empty array, so getCount then returns 0.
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
        // A null batch is ignored and no refresh is sent. Otherwise each element goes through
        // optJSONObject, so an element that is not an object is appended as a null entry, and one
        // notifyDataSetChanged follows the whole batch.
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
        // optJSONObject returns null instead of throwing for an index out of range or an element
        // that is not an object.
        return dateArray.optJSONObject(position);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids follow list order and change when setDate brings
        // a new list.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A ViewHolder is built only for a freshly inflated cell. Its constructor sets itself as
        // the view's tag, which the else branch reads back for a recycled cell.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_grid, null);
            viewHolder = new ViewHolder(convertView, position, getItem(position));
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Final so the click listener created below keeps the id of this bind.
        final String id = getItem(position).optString("id");
        // A recycled view first goes back to the placeholder, and any load still running for it
        // is cancelled, so an item without a picture never shows the one bound before.
        UniversalImageLoadTool.disPlay(null, new RotateImageViewAware(viewHolder.img, null), R.drawable.loading);
        // Only index 0 of "pic" is shown. A missing array logs an error, an empty array does
        // nothing, and an empty first path logs. In each case the placeholder set just above
        // stays.
        JSONArray picjosn = getItem(position).optJSONArray("pic");
        if (picjosn != null) {
            if (picjosn.length() > 0) {
                try {
                    String imagePath = (String) picjosn.get(0);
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
        String title = getItem(position).optString("title");
        // optString returns an empty string for a missing key, and then the text is cleared.
        if (!TextUtils.isEmpty(title)) {
            viewHolder.tv_title.setText(title);
        } else {
            viewHolder.tv_title.setText("");
        }
        String source = getItem(position).optString("source");
        if (!TextUtils.isEmpty(source)) {
            viewHolder.tv_source.setText(source);
        } else {
            viewHolder.tv_source.setText("");
        }
        String created = getItem(position).optString("created");
        if (!TextUtils.isEmpty(created)) {
            viewHolder.tv_time.setText(created);
        } else {
            viewHolder.tv_time.setText("");
        }
        // The "praiseSum" field fills the view named tv_eye_item.
        String tv_eye_item = getItem(position).optString("praiseSum");
        if (!TextUtils.isEmpty(tv_eye_item)) {
            viewHolder.tv_eye_item.setText(tv_eye_item);
        } else {
            viewHolder.tv_eye_item.setText("");
        }
        // A new listener replaces the old one on every bind, so a recycled cell never opens the
        // item it showed before.
        viewHolder.rel_grid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mContext, DetailActivity.class);
                intent.putExtra("id", id);
                // DetailActivity receives type "3" along with the id. HlAdapter and ShouyeAdapter
                // send "2".
                intent.putExtra("type", "3");
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Caches the cell's widgets so findViewById runs once per inflated view.
     */
    static class ViewHolder {
        ImageView img;
        TextView tv_title;
        TextView tv_source;
        TextView tv_time;
        TextView tv_eye_item;
        RelativeLayout rel_grid;


        public ViewHolder(View view, final int position, final JSONObject dateObj) {
            img = (ImageView) view.findViewById(R.id.img);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_source = (TextView) view.findViewById(R.id.tv_source);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_eye_item = (TextView) view.findViewById(R.id.tv_eye_item);
            rel_grid = (RelativeLayout) view.findViewById(R.id.rel_grid);
            view.setTag(this);
        }
    }
}
