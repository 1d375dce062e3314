/*
 * Binds the RecyclerView, the tool view and the right title text of LinkCenterAddActionFragment by
 * id from a source view, and nulls them again on unbind. The constructor stores the target so that
 * unbind can reach the same fields. Because unbind clears the stored target before the fields, a
 * second call throws IllegalStateException instead of silently doing nothing.
 */
package com.smarthome.module.linkcenter.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;
import butterknife.Unbinder;

import com.smarthome.module.linkcenter.widget.LinkCenterToolView;
import com.xm.xmsmarthome.R;

public class LinkCenterAddActionFragment_ViewBinding implements Unbinder {
    private LinkCenterAddActionFragment target;

    public LinkCenterAddActionFragment_ViewBinding(LinkCenterAddActionFragment target, View source) {
        this.target = target;

        // A missing or wrongly typed view fails here, and the quoted field name appears in the
        // error message.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mToolView = Utils.findRequiredViewAsType(source, R.id.ToolView, "field 'mToolView'", LinkCenterToolView.class);
        target.mTxtTitleRight = Utils.findRequiredViewAsType(source, R.id.txtTitleRight, "field 'mTxtTitleRight'", TextView.class);
    }

    @Override
    public void unbind() {
        LinkCenterAddActionFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mToolView = null;
        target.mTxtTitleRight = null;
    }
}
