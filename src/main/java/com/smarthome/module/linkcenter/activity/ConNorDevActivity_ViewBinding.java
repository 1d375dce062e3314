/*
 * Wires ConNorDevActivity's views by finding each required view under the source view and storing
 * it in the activity's fields. The two selection rows also get debouncing listeners that forward
 * clicks to onClick. unbind undoes this work and may run only once.
 */
package com.smarthome.module.linkcenter.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xm.xmsmarthome.R;

public class ConNorDevActivity_ViewBinding implements Unbinder {
    private ConNorDevActivity target;

    private View lineLayoutLinkDevView;
    private View lineLayoutLinkWifiDevView;

    public ConNorDevActivity_ViewBinding(ConNorDevActivity target) {
        // Uses the window's decor view as the lookup root, so the content view must already be set
        // or the required-view lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    public ConNorDevActivity_ViewBinding(final ConNorDevActivity activity, View source) {
        this.target = activity;

        View view;
        // The description strings go into the error raised when a required view is missing or has
        // the wrong type.
        view = Utils.findRequiredView(source, R.id.lineLayoutLinkDev, "field 'mLineLayoutLinkDev' and method 'onClick'");
        activity.mLineLayoutLinkDev = Utils.castView(view, R.id.lineLayoutLinkDev, "field 'mLineLayoutLinkDev'", LinearLayout.class);
        lineLayoutLinkDevView = view;
        // DebouncingOnClickListener drops a click that arrives right after another, so a quick
        // double tap does not run onClick twice.
        lineLayoutLinkDevView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.lineLayoutLinkWifiDev, "field 'mLineLayoutLinkWifiDev' and method 'onClick'");
        activity.mLineLayoutLinkWifiDev = Utils.castView(view, R.id.lineLayoutLinkWifiDev, "field 'mLineLayoutLinkWifiDev'", LinearLayout.class);
        lineLayoutLinkWifiDevView = view;
        lineLayoutLinkWifiDevView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClick(v);
            }
        });

        activity.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyView, "field 'mRecyclerView'", RecyclerView.class);
        activity.mFrameLayoutLinkage = Utils.findRequiredViewAsType(source, R.id.frame_linkage, "field 'mFrameLayoutLinkage'", FrameLayout.class);
        activity.mTxtNorDevNum = Utils.findRequiredViewAsType(source, R.id.txtNorDevNum, "field 'mTxtNorDevNum'", TextView.class);
    }

    @Override
    public void unbind() {
        ConNorDevActivity target = this.target;
        // A second unbind throws, since the first one cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mLineLayoutLinkDev = null;
        target.mLineLayoutLinkWifiDev = null;
        target.mRecyclerView = null;
        target.mFrameLayoutLinkage = null;
        target.mTxtNorDevNum = null;

        // The row views are kept in their own fields so their listeners can still be detached
        // after the activity's fields are nulled.
        lineLayoutLinkDevView.setOnClickListener(null);
        lineLayoutLinkDevView = null;
        lineLayoutLinkWifiDevView.setOnClickListener(null);
        lineLayoutLinkWifiDevView = null;
    }
}
