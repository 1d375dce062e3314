/*
 * Activity hooks: react to a clicked view's id and set up from saved state.
 */
package com.mobile.myeye.base;

import android.os.Bundle;

public interface ActivityCallback {
    void onViewClicked(int viewId);

    void initialize(Bundle savedInstanceState);
}
