/*
 * Fills LinkCenterTimingItemActivity's RecyclerView and time picker layout by id and routes OK
 * button clicks to save. unbind undoes all of this.
 */
package com.smarthome.module.linkcenter.module.timing.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.smarthome.widget.TimeSelectLayout;
import com.xm.xmsmarthome.R;

public class LinkCenterTimingItemActivity_ViewBinding implements Unbinder {
    private LinkCenterTimingItemActivity target;

    /**
     * Kept so that unbind can detach the click listener set on it.
     */
    private View okButton;

    public LinkCenterTimingItemActivity_ViewBinding(LinkCenterTimingItemActivity target) {
        // With no source view given, the whole window decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    public LinkCenterTimingItemActivity_ViewBinding(final LinkCenterTimingItemActivity target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mTimeSelectLayout = Utils.findRequiredViewAsType(source, R.id.timeSelectLayout, "field 'mTimeSelectLayout'", TimeSelectLayout.class);

        // The description string is used in the error thrown when the layout has no btnOk.
        okButton = Utils.findRequiredView(source, R.id.btnOk, "method 'save'");
        // DebouncingOnClickListener ignores a repeat click that arrives before the previous one
        // has been handled, which keeps a quick double tap from calling save twice.
        okButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.save(v);
            }
        });
    }

    @Override
    public void unbind() {
        LinkCenterTimingItemActivity target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mTimeSelectLayout = null;

        // The listener is removed so the button no longer holds the anonymous class, which keeps a
        // reference to the activity.
        okButton.setOnClickListener(null);
        okButton = null;
    }
}
