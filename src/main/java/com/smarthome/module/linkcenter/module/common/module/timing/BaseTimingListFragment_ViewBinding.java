/*
 * Binds the add text, the list and the delete bar of the timing list screen into the fragment's
 * fields and sends clicks on the add text and delete bar to the fragment's onClick. Both click
 * handlers are ButterKnife DebouncingOnClickListener instances, which suppress rapid repeated
 * taps. unbind clears the fields, detaches both click listeners and can run only once.
 */
package com.smarthome.module.linkcenter.module.common.module.timing;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.smarthome.module.linkcenter.widget.LinkCenterBottomDelView;
import com.xm.xmsmarthome.R;

public class BaseTimingListFragment_ViewBinding implements Unbinder {
    private BaseTimingListFragment target;
    private View titleAddView;
    private View delView;

    public BaseTimingListFragment_ViewBinding(final BaseTimingListFragment fragment, View source) {
        this.target = fragment;
        // One lookup serves both the field and the click handler; castView then checks the type.
        View titleAddTxtView = Utils.findRequiredView(source, R.id.titleAddTxt, "field 'mTitleAddTxt' and method 'onClick'");
        fragment.mTitleAddTxt = Utils.castView(titleAddTxtView, R.id.titleAddTxt, "field 'mTitleAddTxt'", TextView.class);
        // The raw view is kept so unbind can remove its listener.
        this.titleAddView = titleAddTxtView;
        this.titleAddView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClick(v);
            }
        });
        fragment.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        View bottomDelView = Utils.findRequiredView(source, R.id.bottomDelView, "field 'mBottomDelView' and method 'onClick'");
        fragment.mBottomDelView = Utils.castView(bottomDelView, R.id.bottomDelView, "field 'mBottomDelView'", LinkCenterBottomDelView.class);
        this.delView = bottomDelView;
        this.delView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClick(v);
            }
        });
    }

    public void unbind() {
        BaseTimingListFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mTitleAddTxt = null;
            target.mRecyclerView = null;
            target.mBottomDelView = null;
            // The listeners are removed before the references are dropped so the views stop
            // calling into the fragment.
            this.titleAddView.setOnClickListener(null);
            this.titleAddView = null;
            this.delView.setOnClickListener(null);
            this.delView = null;
        }
    }
}
