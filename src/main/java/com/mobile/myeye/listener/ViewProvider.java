/*
 * Supplies the view for a given row index.
 */
package com.mobile.myeye.listener;

import android.view.View;

public interface ViewProvider {
    public View getViewAt(int row);
}
