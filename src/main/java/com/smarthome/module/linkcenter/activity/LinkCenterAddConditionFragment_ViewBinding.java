/*
 * Binds the fragment's three annotated view fields to views found in the inflated layout and sets
 * them back to null on unbind.
 */
package com.smarthome.module.linkcenter.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;
import butterknife.Unbinder;

import com.smarthome.module.linkcenter.widget.LinkCenterToolView;
import com.xm.xmsmarthome.R;

public class LinkCenterAddConditionFragment_ViewBinding implements Unbinder {
    private LinkCenterAddConditionFragment target;

    public LinkCenterAddConditionFragment_ViewBinding(LinkCenterAddConditionFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, and the quoted
        // field name goes into that message.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mToolView = Utils.findRequiredViewAsType(source, R.id.ToolView, "field 'mToolView'", LinkCenterToolView.class);
        target.mTxtTitleRight = Utils.findRequiredViewAsType(source, R.id.txtTitleRight, "field 'mTxtTitleRight'", TextView.class);
    }

    @Override
    public void unbind() {
        LinkCenterAddConditionFragment target = this.target;
        // Because the first call sets target to null, any second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mToolView = null;
        target.mTxtTitleRight = null;
    }
}
