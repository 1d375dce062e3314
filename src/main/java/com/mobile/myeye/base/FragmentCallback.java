/*
 * Fragment hooks: build its view from an inflater and container, handle a clicked view id, and
 * signal readiness.
 */
package com.mobile.myeye.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface FragmentCallback {
    View createFragmentView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    void onViewClicked(int viewId);

    void onFragmentReady();

}
