/*
 * Binds the device list screen's views into the fragment's fields and nulls them on unbind. The
 * views are the back and add title buttons, the title text, the drag-capable recycler, the
 * no-device guide layout and the swipe-refresh container. Each lookup throws when the view is
 * missing or has another class. After unbind these fields are null, so the fragment must not use
 * them.
 */
package com.module.mainpage.maindevlist.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;
import butterknife.Unbinder;

import com.mobile.myeye.widget.SwipeRefreshLayout;
import com.smarthome.widget.DragRecyclerView;
import com.xm.xmsmarthome.R;

public class MainDeviceListFragment_ViewBinding implements Unbinder {
    private MainDeviceListFragment target;

    public MainDeviceListFragment_ViewBinding(MainDeviceListFragment target, View source) {
        this.target = target;
        // Back is taken from title_btn1 and add from title_btn5, so the title bar layout must
        // define both ids.
        target.mImgBack = Utils.findRequiredViewAsType(source, R.id.title_btn1, "field 'mImgBack'", ImageButton.class);
        target.mImgAdd = Utils.findRequiredViewAsType(source, R.id.title_btn5, "field 'mImgAdd'", ImageButton.class);
        target.mTxtTitleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'mTxtTitleName'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.dev_list_recyclerview, "field 'mRecyclerView'", DragRecyclerView.class);
        target.noDeviceRl = Utils.findRequiredViewAsType(source, R.id.fragment_no_device_guide_layout, "field 'noDeviceRl'", RelativeLayout.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.dev_list_sr_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        MainDeviceListFragment target = this.target;
        // The target is cleared before the fields, so a repeated unbind throws rather than
        // clearing an already released fragment.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImgBack = null;
        target.mImgAdd = null;
        target.mTxtTitleName = null;
        target.mRecyclerView = null;
        target.noDeviceRl = null;
        target.mSwipeRefreshLayout = null;
    }
}
