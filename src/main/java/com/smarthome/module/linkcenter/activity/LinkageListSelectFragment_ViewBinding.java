/*
 * Binds LinkageListSelectFragment's RecyclerView from its inflated layout and releases it on
 * unbind.
 */
package com.smarthome.module.linkcenter.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;
import butterknife.Unbinder;

import com.xm.xmsmarthome.R;

public class LinkageListSelectFragment_ViewBinding implements Unbinder {
    private LinkageListSelectFragment target;

    public LinkageListSelectFragment_ViewBinding(LinkageListSelectFragment target, View source) {
        this.target = target;

        // Fails if the layout has no view with this id, or if that view is not a RecyclerView; the
        // text names the field in the error message.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        LinkageListSelectFragment target = this.target;
        // target is cleared on the first unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
    }
}
