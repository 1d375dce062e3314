/*
 * Inflates a row holding a title and a selected-name text view, binds both through ButterKnife,
 * and fills them from the XML attributes passed to the constructor.
 */
package com.smarthome.module.linkcenter.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xm.res.AppResources;
import com.xm.xmsmarthome.R;

public class SelectRingItem extends LinearLayout {

    @BindView(R.id.item_title_tv)
    public TextView mItemName;

    @BindView(R.id.select_name_tv)
    public TextView mSelectName;

    private String selectedName;
    private String itemTitle;

    public SelectRingItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {

        LayoutInflater.from(getContext()).inflate(R.layout.layout_select_ring, this, true);

        ButterKnife.bind(this);

        // Index 1 of the styleable is read as the title and index 0 as the selected name; the
        // array is recycled once both strings are read.
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, AppResources.styleable.SelectRingItem);
        itemTitle = attributes.getString(1);
        selectedName = attributes.getString(0);
        attributes.recycle();
        // A missing or empty attribute leaves whatever text the layout already holds.
        if (!TextUtils.isEmpty(itemTitle))
            mItemName.setText(itemTitle);

        if (!TextUtils.isEmpty(selectedName))
            mSelectName.setText(selectedName);
    }


}
