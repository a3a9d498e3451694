/*
 * Lists entries from a JSONArray. Each row shows the "pic" image, the "name" and the phone number
 * with a "电话:" prefix, and has three tap targets. One opens YyghActivity with the name and hosId,
 * one opens WebViewActivity on the entry's "link", and one shows a confirmation dialog that places
 * a call to the phone number. setDate and addDate replace or extend the backing array and notify
 * the list. The confirmation dialog lives in the shared phoneDialog field, and its own buttons
 * dismiss it.
 */
package com.fensavik.bdfsw.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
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
import com.fensavik.bdfsw.activitys.WebViewActivity;
import com.fensavik.bdfsw.activitys.YyghActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class SwAdapter extends BaseAdapter {
    private String TAG = "ShouyeAdapter";
    private Context mContext;
    /**
     * Holds the most recently built call dialog. Each tap on a call target overwrites it, and the
     * OK and cancel handlers dismiss whatever it holds at that moment.
     */
    private Dialog phoneDialog;
    private JSONArray dateArray;


    public SwAdapter(Context context, JSONArray dateArray) {
        mContext = context;
        this.dateArray = dateArray;
    }

    /**
     * 设置数据
     */
    public void setDate(JSONArray dateArray) {
        // Null is turned into an empty array so getCount keeps working after the reset.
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
        // Appends in place and sends one refresh per non-null batch. A null batch is ignored
        // without a refresh.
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
        // optJSONObject yields null rather than throwing for a bad position or a non-object
        // element.
        return dateArray.optJSONObject(position);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so it changes whenever setDate replaces the list.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_sw, null);
            viewHolder = new ViewHolder(convertView, position, getItem(position));
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // hosId and name are final so the booking listener carries this row's values.
        final String hosId = getItem(position).optString("hosId");
        // optString returns the "pic" value as text, and an empty string when the key is missing.
        String imagePath = getItem(position).optString("pic");
        if (imagePath != null) {
            UniversalImageLoadTool.disPlay(imagePath, new RotateImageViewAware(viewHolder.img, imagePath), R.drawable.loading);

        }
        final String name = getItem(position).optString("name");
        if (!TextUtils.isEmpty(name)) {
            viewHolder.tv_title.setText(name);
        } else {
            viewHolder.tv_title.setText("");
        }
        // Final because it is used twice: in the label now, and later by the dialog's OK handler
        // to build the call.
        final String phone = getItem(position).optString("phone");
        if (!TextUtils.isEmpty(phone)) {
            // For phone 12345 the label reads "电话:12345". Without a number the label is cleared.
            viewHolder.tv_phone.setText("电话:" + phone);
        } else {
            viewHolder.tv_phone.setText("");
        }

        // Not declared final, yet the listener below reads it, which Java allows only while it
        // stays effectively final. Reassigning it would stop this compiling.
        String consultLink = getItem(position).optString("link");
        viewHolder.rel_yy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent urlIntent = new Intent(mContext,YyghActivity.class);
                urlIntent.putExtra("et_hospital_value",name);
                urlIntent.putExtra("hosId",hosId);
                mContext.startActivity(urlIntent);
            }
        });

        viewHolder.rel_online.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent urlIntent = new Intent(mContext, WebViewActivity.class);
                urlIntent.putExtra("url",consultLink);
                mContext.startActivity(urlIntent);
            }
        });
        // Each tap builds a new dialog, whose OK handler uses the phone captured in this bind.
        viewHolder.rel_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhoneDialog();
            }

            // Swallows the first back key press so the dialog stays open
            DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

                // Returning true consumes the key. Every fresh back press has repeat count 0, so
                // with setCancelable(false) below, the dialog closes only through its buttons.
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    return keyCode == KeyEvent.KEYCODE_BACK
                            && event.getRepeatCount() == 0;
                }
            };

            private void showPhoneDialog() {

                View view = LayoutInflater.from(mContext).inflate(
                        R.layout.alertdialog_phone, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        mContext);
                // show() comes before setContentView because show() runs the AlertDialog's own
                // content setup, which would otherwise replace alertdialog_phone. The window is
                // then sized to wrap that layout.
                phoneDialog = builder.create();
                phoneDialog.show();
                phoneDialog.setOnKeyListener(keylistener);
                phoneDialog.setCancelable(false); // 对话框是否可以取消
                phoneDialog.getWindow().setContentView(view);
                phoneDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                RelativeLayout rel_ok = (RelativeLayout) view.findViewById(R.id.rel_ok);
                RelativeLayout rel_cancel = (RelativeLayout) view.findViewById(R.id.rel_cancel);
                rel_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        phoneDialog.dismiss();
                    }
                });
                rel_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog closes before the call starts, whether or not a number
                        // exists.
                        phoneDialog.dismiss();

                        if (!TextUtils.isEmpty(phone)) {
                            // ACTION_CALL dials at once without a dialer screen and needs the
                            // CALL_PHONE permission. The URI is "tel:" plus the raw number, for
                            // example "tel:12345".
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                            mContext.startActivity(intent);
                        } else {
                            LogUtils.e("SwAdapter", "电话号为空");
                        }
                    }
                });

            }
        });

        return convertView;
    }

    /**
     * Caches the row's image, its texts and the three tap targets, so each inflated row runs
     * findViewById once.
     */
    static class ViewHolder {
        ImageView img;
        TextView tv_title;
        TextView tv_address;
        TextView tv_phone;
        RelativeLayout rel_yy;
        RelativeLayout rel_call;
        RelativeLayout rel_online;


        public ViewHolder(View view, final int position, final JSONObject dateObj) {
            img = (ImageView) view.findViewById(R.id.img);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_address = (TextView) view.findViewById(R.id.tv_address);
            tv_phone = (TextView) view.findViewById(R.id.tv_phone);
            rel_yy = (RelativeLayout) view.findViewById(R.id.rel_yy);
            rel_call = (RelativeLayout) view.findViewById(R.id.rel_call);
            rel_online = (RelativeLayout) view.findViewById(R.id.rel_online);
            view.setTag(this);
        }
    }
}
