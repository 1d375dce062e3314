/*
 * Builds settings rows from a list of maps, one map per row, keyed by "ico", "image", "content",
 * "split", "item" and "explain". getView fills each reused row from its map: left icon, title,
 * optional content text, optional explanation, a separator line, and a right-hand prompt icon that
 * defaults to an arrow. setItemImage later swaps a prompt image on the visible row and writes it
 * back into the maps, so rebinding keeps it.
 */
package com.mobile.myeye.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.myeye.utils.ViewTranslator;
import com.xm.xmsmarthome.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SettingListAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private ArrayList<HashMap<String, Object>> items;
    private ListView listView;
    private Context mContext;

    public SettingListAdapter(Context context,
                              ArrayList<HashMap<String, Object>> items, ListView listView) {
        this.mContext = context;
        this.items = items;
        this.listView = listView;
        layoutInflater = LayoutInflater.from(this.mContext);
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the row's map.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        SettingViewHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.localsetlist, null);
            // Runs once per inflated row; reused rows are not passed through it again.
            ViewTranslator.translateViewGroup((ViewGroup) convertView);
            holder = new SettingViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.ico);
            holder.titleText = (TextView) convertView.findViewById(R.id.item);
            holder.contentText = (TextView) convertView
                    .findViewById(R.id.content);
            holder.promptIcon = (ImageView) convertView
                    .findViewById(R.id.prompt);
            holder.explainText = (TextView) convertView
                    .findViewById(R.id.explain_tv);
            holder.splitLine = (TextView) convertView
                    .findViewById(R.id.split_tv);
            convertView.setTag(holder);
        } else {
            holder = (SettingViewHolder) convertView.getTag();
        }

        // A missing "ico" clears the icon so a reused row does not keep the previous item's icon.
        if (items.get(position).containsKey("ico")) {
           holder.icon
                   .setImageResource((int) items.get(position).get("ico"));
        } else {
           holder.icon.setImageDrawable(null);
        }

        if (items.get(position).containsKey("image")) {
           holder.promptIcon.setImageResource((int) items
                   .get(position).get("image"));
           // The prompt view is tagged with the row's "ico" value, which setItemImage uses to find
           // it; rows without "image" get a null tag and cannot be found that way.
           holder.promptIcon.setTag((Integer) items.get(position).get("ico"));
        } else {
           holder.promptIcon.setImageResource(R.drawable.icon_arrows_thin);
           holder.promptIcon.setTag(null);
        }
        holder.promptIcon.setVisibility(View.VISIBLE);
        if (items.get(position).containsKey("content")) {
            holder.contentText.setVisibility(View.VISIBLE);
            holder.contentText.setText(items.get(position).get("content")
                    .toString());
        } else {
            holder.contentText.setVisibility(View.GONE);
        }
        //显示前端分割线
        if ((boolean) items.get(position).get("split")) {
            // Every map must hold a Boolean under "split", since the cast above unboxes it.
            holder.splitLine.setVisibility(View.VISIBLE);
        } else {
            holder.splitLine.setVisibility(View.GONE);
        }
        //设置左边显示的标题内容
        holder.titleText.setText(items.get(position).get("item") + "");
        //设置显示该item的说明
        String explain = (String) items.get(position).get("explain");
        // "explain" must be a String or absent, given the cast above.
        RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams)(holder.titleText.getLayoutParams());
        if (explain != null) {
            holder.explainText.setText(explain);
            holder.explainText.setVisibility(View.VISIBLE);
            // With an explanation, the vertical-centering rule is removed (value 0) so the title
            // sits above the explanation; without one the title is centered in the row.
            mParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
        } else {
            holder.explainText.setVisibility(View.GONE);
            mParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        }
        return convertView;
    }

    /*设置前端右边提示图片*/
    public void setItemImage(final int position, final int resId) {
        // The value is matched against prompt-icon tags, which hold each row's "ico" value rather
        // than a list position; a matching row that is off screen is only updated in the map.
        ImageView target = (ImageView) listView.findViewWithTag(position);
        if (target != null) {
            target.setImageResource(resId);
        }
        updateItemImage(position, resId);
    }

    private void updateItemImage(int position, int resId) {
        // Stores resId under "image" in each map whose "ico" equals the value, so the next getView
        // shows it and tags the prompt icon; every map must hold "ico" for this loop.
        for (int i = 0; i < getCount(); i++) {
            if ((int) items.get(i).get("ico") == position) {
                items.get(i).put("image", resId);
            }
        }
    }

    class SettingViewHolder {
        ImageView icon;// item前边的图标
        TextView titleText;// 标题文本
        TextView contentText;// 内容文本
        ImageView promptIcon;// 右边提示图标
        TextView explainText;// 说明
        TextView splitLine;// 分割线
    }

}
