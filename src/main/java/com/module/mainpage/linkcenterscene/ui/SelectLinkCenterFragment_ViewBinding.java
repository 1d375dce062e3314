/*
 * ButterKnife binding for SelectLinkCenterFragment: the constructor finds R.id.recyclerView in the
 * source view and stores it in mRecyclerView, and it fails if that view is missing or of another
 * type. unbind clears that field and the target, so a second call does nothing.
 */
package com.module.mainpage.linkcenterscene.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xm.xmsmarthome.R;

public class SelectLinkCenterFragment_ViewBinding implements Unbinder {
    private SelectLinkCenterFragment target;

    public SelectLinkCenterFragment_ViewBinding(SelectLinkCenterFragment selectLinkCenterFragment, View source) {
        this.target = selectLinkCenterFragment;
        selectLinkCenterFragment.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        if (target != null) {
            target.mRecyclerView = null;
            target = null;
        }
    }
}
