/*
 * Binds SensorListSelectFragment's list, tool view and OK text from its layout and releases all
 * three on unbind.
 */
package com.smarthome.module.linkcenter.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;
import butterknife.Unbinder;

import com.smarthome.module.linkcenter.widget.LinkCenterToolView;
import com.xm.xmsmarthome.R;

public class SensorListSelectFragment_ViewBinding implements Unbinder {
    private SensorListSelectFragment target;

    public SensorListSelectFragment_ViewBinding(SensorListSelectFragment target, View source) {
        this.target = target;

        // Each lookup fails if its id is missing or the view has a different type, and names the
        // field in the error. All three must be present for binding to succeed.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mToolView = Utils.findRequiredViewAsType(source, R.id.ToolView, "field 'mToolView'", LinkCenterToolView.class);
        target.mTxtTitleRight = Utils.findRequiredViewAsType(source, R.id.txtTitleRight, "field 'mTxtTitleRight'", TextView.class);
    }

    @Override
    public void unbind() {
        SensorListSelectFragment target = this.target;
        // target is cleared on the first unbind, so a second call throws instead of clearing the
        // fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields keeps the fragment from holding views once they are released.
        target.mRecyclerView = null;
        target.mToolView = null;
        target.mTxtTitleRight = null;
    }
}
