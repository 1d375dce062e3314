/*
 * Binds LinkCenterDefenceItemActivity's recycler view and routes OK-button clicks to save, which
 * checks the form and stores the zone. unbind clears both and may run only once.
 */
package com.smarthome.module.linkcenter.module.defence.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xm.xmsmarthome.R;

public class LinkCenterDefenceItemActivity_ViewBinding implements Unbinder {
    private LinkCenterDefenceItemActivity target;

    private View okButton;

    public LinkCenterDefenceItemActivity_ViewBinding(LinkCenterDefenceItemActivity target) {
        // The one-argument form binds against the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public LinkCenterDefenceItemActivity_ViewBinding(final LinkCenterDefenceItemActivity target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        // findRequiredView throws if the layout lacks btnOk; the message names the save method the
        // button serves.
        View okButton = Utils.findRequiredView(source, R.id.btnOk, "method 'save'");
        this.okButton = okButton;
        // DebouncingOnClickListener filters rapid repeat taps before they reach save.
        okButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.save(view);
            }
        });
    }

    @Override
    public void unbind() {
        LinkCenterDefenceItemActivity target = this.target;
        // A second unbind throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;

        // Clearing the listener drops its reference to the activity.
        okButton.setOnClickListener(null);
        okButton = null;
    }
}
