package com.mobile.myeye.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Radar search screen: a RadarSearchView in the middle and one icon per found device placed on
 * the radar. Subclasses fill devIcons and add searchView in initSearchViews, and pick each
 * device's icon in setPoiIcon.
 */
public class RadarSearchLayout extends FrameLayout {
    protected SparseIntArray devIcons = new SparseIntArray();
    protected RadarSearchView searchView;
    private final List<View> deviceViews = new ArrayList<>();
    private final List<String> deviceIds = new ArrayList<>();

    public RadarSearchLayout(Context context) {
        this(context, null);
    }

    public RadarSearchLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadarSearchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSearchViews();
    }

    /**
     * Adds the radar itself; subclasses also fill devIcons here.
     */
    public void initSearchViews() {
        if (searchView == null) {
            searchView = new RadarSearchView(getContext());
            addView(searchView);
        }
    }

    public void setSearching(boolean searching) {
        if (searchView != null) {
            searchView.setSearching(searching);
        }
    }

    public boolean isSearching() {
        return searchView != null && searchView.isSearching();
    }

    /**
     * Shows a found device on the radar; the same id is shown once.
     */
    public void addDevice(String id, int devType) {
        if (deviceIds.contains(id)) {
            return;
        }
        ImageView poiIcon = new ImageView(getContext());
        setPoiIcon(poiIcon, devType);
        int size = (int) (36 * getResources().getDisplayMetrics().density);
        addView(poiIcon, new LayoutParams(size, size));
        deviceIds.add(id);
        deviceViews.add(poiIcon);
        requestLayout();
    }

    public void clearDevices() {
        for (View v : deviceViews) {
            removeView(v);
        }
        deviceViews.clear();
        deviceIds.clear();
    }

    public int getDeviceCount() {
        return deviceIds.size();
    }

    protected void setPoiIcon(ImageView poiIcon, int devType) {
        int res = devIcons.get(devType, 0);
        if (res != 0) {
            poiIcon.setImageResource(res);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Devices go round the radar 137.5 degrees apart, on rings growing outwards, so the icons
        // do not cover each other.
        float cx = (right - left) / 2f, cy = (bottom - top) / 2f;
        float radius = Math.min(cx, cy);
        for (int i = 0; i < deviceViews.size(); i++) {
            View v = deviceViews.get(i);
            double angle = Math.toRadians(i * 137.5);
            float r = radius * (0.4f + 0.15f * (i % 4));
            int x = (int) (cx + r * Math.cos(angle) - v.getMeasuredWidth() / 2f);
            int y = (int) (cy + r * Math.sin(angle) - v.getMeasuredHeight() / 2f);
            v.layout(x, y, x + v.getMeasuredWidth(), y + v.getMeasuredHeight());
        }
    }
}
