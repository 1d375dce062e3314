/*
 * Reports a selection change within a group and a view click.
 */
package com.mobile.myeye.listener;

import android.view.View;

public interface SelectionListener {
    public void onSelectionChanged(int groupType, int position);

    public void onViewClick(View view, int position);
}
