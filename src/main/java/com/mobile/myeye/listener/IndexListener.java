/*
 * Callbacks for page changes, selections and scroll ranges by position.
 */
package com.mobile.myeye.listener;

public interface IndexListener {

    public void onPageChange(int position);

    public void onSelect(int position);

    public void onScroll(int firstVisibleItem, int visibleItemCount);
}
