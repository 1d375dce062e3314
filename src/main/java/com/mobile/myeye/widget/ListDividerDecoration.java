package com.mobile.myeye.widget;

import android.content.Context;

/**
 * Divider for plain lists: a line between rows, none under the last one.
 */
public class ListDividerDecoration extends DividerItemDecoration {

    public ListDividerDecoration(Context context, int orientation) {
        super(context, orientation);
    }

    @Override
    protected boolean hasDivider(int position, int itemCount) {
        return position >= 0 && position < itemCount - 1;
    }
}
