/*
 * Binds a JSONArray of item objects to list rows. Each row shows a round image from the first
 * entry of the item's "pic" array, a title, content text and a like count, and a tap on the row's
 * main layout opens DetailActivity with the item's id and type "2". setDate swaps in a new array,
 * with null becoming an empty one, and addDate appends in place. Both notify, so the list calls
 * getView again. Rows are recycled, with their widgets cached in a ViewHolder stored as the view
 * tag.
 */
package com.fensavik.bdfsw.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.bdf.imageloader.RotateImageViewAware;
import com.example.bdf.imageloader.UniversalImageLoadTool;
import com.example.bdf.images.RoundImageView;
import com.example.bdf.utils.LogUtils;
import com.fensavik.bdfsw.R;
import com.fensavik.bdfsw.activitys.DetailActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShouyeAdapter extends BaseAdapter {
    private String TAG = "ShouyeAdapter";
    private Context mContext;
    /**
     * Shared by getCount, getItem and getView. Only setDate replaces the reference, while addDate
     * grows the same instance.
     */
    private JSONArray dateArray;

    public ShouyeAdapter(Context context, JSONArray dateArray) {
        mContext = context;
        this.dateArray = dateArray;
    }

    /**
     * 设置数据
     */
    public void setDate(JSONArray dateArray) {
        this.dateArray = dateArray;
        if (dateArray == null) {
            this.dateArray = new JSONArray();
        }
        // Called even when the new array is identical to the old, so the list always re-reads its
        // rows.
        notifyDataSetChanged();
    }

    /**
     * 添加更多数据
     */
    public void addDate(JSONArray dateArray) {
        // A null batch changes nothing and sends no refresh. Each element passes through
        // optJSONObject, so one that is not an object lands as a null entry.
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
        // Out-of-range positions and elements that are not objects yield null here rather than an
        // exception.
        return dateArray.optJSONObject(position);
    }

    @Override
    public long getItemId(int i) {
        // Ids are plain positions, so they follow list order and change after setDate.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a new inflation builds the holder. The holder's constructor stores itself as the
        // tag that the else branch reads.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_shouye, null);
            viewHolder = new ViewHolder(convertView, position, getItem(position));
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Final so the click listener below sends this bind's id.
        final String id = getItem(position).optString("id");
        // A recycled view first goes back to the placeholder, and any load still running for it
        // is cancelled, so an item without a picture never shows the one bound before.
        UniversalImageLoadTool.disPlay(null, new RotateImageViewAware(viewHolder.img_tx, null), R.drawable.loading);
        JSONArray picjosn = getItem(position).optJSONArray("pic");
        // Only the first path is loaded. A missing "pic" array or an empty first path logs an
        // error, and an empty array does nothing. All three leave the placeholder in the round
        // image.
        if (picjosn != null) {
            if (picjosn.length() > 0) {
                try {
                    String imagePath = (String) picjosn.get(0);
                    if(!TextUtils.isEmpty(imagePath)) {
                        UniversalImageLoadTool.disPlay(imagePath, new RotateImageViewAware(viewHolder.img_tx, imagePath), R.drawable.loading);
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
        // A missing key gives an empty string from optString, which clears the text.
        if (!TextUtils.isEmpty(title)) {
            viewHolder.tv_title.setText(title);
        } else {
            viewHolder.tv_title.setText("");
        }
        // The "content" text is cleared when the key is absent, the same way as the title.
        String content = getItem(position).optString("content");
        if (!TextUtils.isEmpty(content)) {
            viewHolder.tv_content.setText(content);
        } else {
            viewHolder.tv_content.setText("");
        }
        // optString turns a numeric value into text, so a like count of 12 shows as "12".
        final String like = getItem(position).optString("like");
        if (!TextUtils.isEmpty(like)) {
            viewHolder.tv_like.setText(like);
        } else {
            viewHolder.tv_like.setText("");
        }
        // The listener is set again on every bind, so a recycled row opens its current item and
        // not the one it showed before.
        viewHolder.zt.setOnClickListener(new View.OnClickListener() {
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
     * Caches the round image, the three texts and the tappable layout, so a recycled row skips
     * findViewById.
     */
    static class ViewHolder {
        RoundImageView img_tx; // 头像
        TextView tv_title;
        TextView tv_like;
        TextView tv_content;
        RelativeLayout zt;
        public ViewHolder(View view, final int position, final JSONObject dateObj) {
            img_tx = (RoundImageView) view.findViewById(R.id.img_tx);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_like = (TextView) view.findViewById(R.id.tv_like);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
            zt = (RelativeLayout) view.findViewById(R.id.zt);
            view.setTag(this);
        }
    }
}
