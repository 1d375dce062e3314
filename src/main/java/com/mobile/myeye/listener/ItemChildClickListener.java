/*
 * Reports a click on a child view inside an item.
 */
package com.mobile.myeye.listener;

import android.view.View;

public interface ItemChildClickListener {
    public void onItemChildClick(View view, int position, int viewId);
}
