/*
 * Feeds a list of SortModel entries to a list view, showing each entry's name and, above the first
 * entry of each letter group, a header with its sort letters. A row's section is the character
 * code of the first character of its sort letters. getView finds that row's section, then asks
 * getPositionForSection for the first row with that section. The header is shown only when the two
 * positions match. getSections returns null.
 */
package com.smarthome.module.linkcenter.module.infrared.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.smarthome.module.linkcenter.module.infrared.entity.SortModel;
import com.xm.xmsmarthome.R;

import java.util.List;

/**
 * 家电品牌适配器
 */

public class ApplianceBrandAdapter extends BaseAdapter implements SectionIndexer {

    private Context mContext;
    /**
     * May be null, in which case getCount reports zero rows.
     */
    private List<SortModel> sortModels = null;

    public ApplianceBrandAdapter(Context mContext, List<SortModel> data) {
        this.mContext = mContext;
        this.sortModels = data;
    }

    @Override
    public int getCount() {
        return this.sortModels == null ? 0 : this.sortModels.size();
    }

    @Override
    public Object getItem(int i) {
        return this.sortModels.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BrandViewHolder viewHolder;
        final SortModel mContent = sortModels.get(position);
        if (convertView == null) {
            viewHolder = new BrandViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_appliance_brand, null);
            viewHolder.titleText = convertView.findViewById(R.id.title);
            viewHolder.catalogText = convertView.findViewById(R.id.catalog);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (BrandViewHolder) convertView.getTag();
        }

        // The section is a char value, for example sort letters "B" give 66.
        int section = getSectionForPosition(position);

        // Only the first row of a group gets the header. With rows "A", "B", "B", row 1 has
        // section 66 and getPositionForSection(66) returns 1, so the header shows. Row 2 also gets
        // 1 back, so its header is hidden.
        if (position == getPositionForSection(section)) {
            viewHolder.catalogText.setVisibility(View.VISIBLE);
            viewHolder.catalogText.setText(mContent.getSortLetters());
        } else {
            viewHolder.catalogText.setVisibility(View.GONE);
        }

        viewHolder.titleText.setText(sortModels.get(position).getName());

        return convertView;
    }

    @Override
    public int getSectionForPosition(int position) {
        return sortModels.get(position).getSortLetters().charAt(0);
    }

    @Override
    public int getPositionForSection(int section) {
        // This scans from the top on every call, so each getView costs a walk over the rows before
        // it. The first character is uppercased before it is compared with the section.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = sortModels.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        // -1 means no row starts with that section character.
        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    final static class BrandViewHolder {
        TextView titleText;
        TextView catalogText;
    }
}
