package com.mobile.myeye;

import android.view.View;

/**
 * Told about a video window (or other item) being clicked, selected or checked.
 */
public interface ItemListener {
    void onItemClicked(View view, int position);

    void onSelectChanged(Object tag, boolean isSelected);

    void onCheckChanged(Object tag, boolean isChecked);
}
