/*
 * Reports a long click on a child view inside an item.
 */
package com.mobile.myeye.listener;

import android.view.View;

public interface ItemChildLongClickListener {
    public void onItemChildLongClick(View view, int position, int viewId);
}
