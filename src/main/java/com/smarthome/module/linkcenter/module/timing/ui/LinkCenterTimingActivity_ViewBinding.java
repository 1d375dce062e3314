/*
 * Fills LinkCenterTimingActivity's RecyclerView and tool view fields from the layout by id, and
 * clears them again on unbind.
 */
package com.smarthome.module.linkcenter.module.timing.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smarthome.module.linkcenter.widget.LinkCenterToolView;
import com.xm.xmsmarthome.R;

public class LinkCenterTimingActivity_ViewBinding implements Unbinder {
    private LinkCenterTimingActivity target;

    public LinkCenterTimingActivity_ViewBinding(LinkCenterTimingActivity target) {
        // With no source view given, the window's decor view is searched, so the content view must
        // already be set when ButterKnife.bind runs in onCreate.
        this(target, target.getWindow().getDecorView());
    }

    public LinkCenterTimingActivity_ViewBinding(LinkCenterTimingActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has the wrong type, so
        // the layout must contain both views.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mToolView = Utils.findRequiredViewAsType(source, R.id.ToolView, "field 'mToolView'", LinkCenterToolView.class);
    }

    @Override
    public void unbind() {
        LinkCenterTimingActivity target = this.target;
        // unbind works only once. target is cleared on the first call, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mToolView = null;
    }
}
