/*
 * Reports a click on an item with its view and position.
 */
package com.mobile.myeye.listener;

import android.view.View;

public interface ItemClickListener {
    public void onItemClick(View view, int position);
}
