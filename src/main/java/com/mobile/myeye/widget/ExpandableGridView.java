package com.mobile.myeye.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Expandable list whose child rows are grids (the adapter lays each group's items out in a grid
 * row). It keeps the pull header and footer of MyExpandableListView.
 */
public class ExpandableGridView extends MyExpandableListView {

    public ExpandableGridView(Context context) {
        super(context);
    }

    public ExpandableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
