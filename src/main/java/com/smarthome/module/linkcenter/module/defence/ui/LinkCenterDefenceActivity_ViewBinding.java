/*
 * Binds LinkCenterDefenceActivity's recycler view and bottom delete bar through ButterKnife. It
 * routes clicks on that bar to the activity's onClick, whose bottomDelView case deletes the
 * pending item. unbind reverses this and may be called only once.
 */
package com.smarthome.module.linkcenter.module.defence.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.smarthome.module.linkcenter.widget.LinkCenterBottomDelView;
import com.xm.xmsmarthome.R;

public class LinkCenterDefenceActivity_ViewBinding implements Unbinder {
    private LinkCenterDefenceActivity target;

    private View bottomDelView;

    public LinkCenterDefenceActivity_ViewBinding(LinkCenterDefenceActivity target) {
        // The one-argument form binds against the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public LinkCenterDefenceActivity_ViewBinding(final LinkCenterDefenceActivity target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        // findRequiredView throws if the layout lacks bottomDelView; its message names both the
        // field and the onClick method it serves.
        View bottomDelView = Utils.findRequiredView(source, R.id.bottomDelView, "field 'mBottomDelView' and method 'onClick'");
        target.mBottomDelView = Utils.castView(bottomDelView, R.id.bottomDelView, "field 'mBottomDelView'", LinkCenterBottomDelView.class);
        this.bottomDelView = bottomDelView;
        // DebouncingOnClickListener filters rapid repeat clicks before they reach onClick.
        bottomDelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        LinkCenterDefenceActivity target = this.target;
        // A second unbind throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mBottomDelView = null;

        // Clearing the listener drops its reference to the activity.
        bottomDelView.setOnClickListener(null);
        bottomDelView = null;
    }
}
