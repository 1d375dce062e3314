/*
 * Radar search view that shows found sub-devices, each with an icon chosen by device type.
 * initSearchViews fills a table from device type to drawable and adds the radar view once. When
 * the fragment adds a device, setPoiIcon looks its type up in that table to pick the image.
 */
package com.smarthome.module.linkcenter.module.addsubdev.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.widget.ImageView;

import com.mobile.myeye.widget.RadarSearchLayout;
import com.mobile.myeye.widget.RadarSearchView;
import com.xm.xmsmarthome.R;

/**
 * 查找设备布局
 */
public class SearchLayout extends RadarSearchLayout {

    public SearchLayout(Context context) {
        super(context);
    }

    public SearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("UseSparseArrays")
    @Override
    public void initSearchViews() {
        // Keys are device types as the fragment takes them from the upper 16 bits of ModelType; a
        // type missing from this table has no entry.
        devIcons = new SparseIntArray();
        devIcons.put(0x64, R.drawable.linkcenter_dev_socket_on);
        devIcons.put(0x65, R.drawable.linkcenter_dev_infraredremote_on);
        devIcons.put(0x66, R.drawable.linkcenter_dev_wallswitch_on);
        devIcons.put(0x67, R.drawable.linkcenter_dev_curtain_on);
        devIcons.put(0x6B, R.drawable.linkcenter_dev_lightbulb_on);
        devIcons.put(0x68, R.drawable.linkcenter_dev_lightbelt_on);
        devIcons.put(0x69, R.drawable.linkcenter_dev_smartbtn_on);
        devIcons.put(0x71, R.drawable.linkcenter_dev_envir_on);
        devIcons.put(0x6e, R.drawable.linkcenter_dev_doorsensor_on);
        devIcons.put(0x6f, R.drawable.linkcenter_dev_sensor_body_on);
        devIcons.put(0x73, R.drawable.linkcenter_dev_sensor_smoke_on);
        devIcons.put(0x72, R.drawable.linkcenter_dev_sensor_gas_on);
        // The radar view is created and added only when none exists, so a repeat call rebuilds the
        // icon table without adding a second view.
        if (searchView == null) {
            searchView = new RadarSearchView(getContext());
            addView(searchView);
        }
    }

    @Override
    protected void setPoiIcon(ImageView poiIcon, int devType) {
        // A type missing from the table gives -1, which is passed to setImageResource unchanged.
        poiIcon.setImageResource(devIcons.get(devType, -1));
    }
}
