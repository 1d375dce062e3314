/*
 * Generated view binding: the constructor finds the required recyclerView in the given view and
 * assigns it to the fragment's field. unbind clears that field and forgets the fragment, so a
 * second unbind throws IllegalStateException.
 */
package com.smarthome.module.linkcenter.module.scene.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xm.xmsmarthome.R;

public class SceneListSelectFragment_ViewBinding implements Unbinder {
    private SceneListSelectFragment fragment;

    public SceneListSelectFragment_ViewBinding(SceneListSelectFragment fragment, View source) {
        this.fragment = fragment;
        fragment.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView .class);
    }

    @Override
    public void unbind() {
        SceneListSelectFragment fragment = this.fragment;
        if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
        this.fragment = null;

        fragment.mRecyclerView = null;
    }
}
