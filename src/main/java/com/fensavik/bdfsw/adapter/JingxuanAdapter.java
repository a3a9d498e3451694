/*
 * Wraps the whole item array in a single row holding a NoScrollGridView, whose cells are filled by
 * a GridAdapter built over the same array. getCount is fixed at 1 and getItem returns null, so the
 * outer list never indexes the data itself. setDate and addDate change the array and notify, and
 * the next getView hands the current array to a new GridAdapter.
 */
package com.fensavik.bdfsw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.example.bdf.viewutils.NoScrollGridView;
import com.fensavik.bdfsw.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class JingxuanAdapter extends BaseAdapter {
    private String TAG = "ShouyeAdapter";
    private Context mContext;
    /**
     * The data behind the inner grid rather than behind this adapter's rows. getView passes this
     * same instance to the GridAdapter it builds.
     */
    private JSONArray dateArray;

    public JingxuanAdapter(Context context, JSONArray dateArray) {
        mContext = context;
        this.dateArray = dateArray;
    }

    /**
     * 设置数据
     */
    public void setDate(JSONArray dateArray) {
        // A null argument becomes an empty array, so the length check in getView has an array to
        // read after any setDate.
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
        if (dateArray != null) {
            for (int i = 0; i < dateArray.length(); i++) {
                this.dateArray.put(dateArray.optJSONObject(i));
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Always one row, even when the array is empty. That row then holds a grid with no
        // adapter.
        return 1;
    }

    @Override
    public JSONObject getItem(int position) {
        // There is no per-row item, so the ViewHolder constructor receives null here.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_jingxuan, null);
            viewHolder = new ViewHolder(convertView, position, getItem(position));
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (dateArray.length() > 0) {
            // GridAdapter shares this same array instance. A new one is built on each bind, which
            // is how notifyDataSetChanged reaches the grid. With an empty array, the grid is
            // emptied.
            viewHolder.grid.setAdapter(new GridAdapter(mContext, dateArray));
        } else {
            viewHolder.grid.setAdapter(null);
        }
        return convertView;
    }

    static class ViewHolder {
        /**
         * Looked up once per inflated row and given a new adapter on every bind.
         */
        NoScrollGridView grid;

        public ViewHolder(View view, final int position, final JSONObject dateObj) {
            grid = (NoScrollGridView) view.findViewById(R.id.grid);
            view.setTag(this);
        }
    }
}
