/*
 * Sets the linkage list activity's recycler view and tool view fields to the views with matching
 * ids, and clears both fields on unbind. The one-argument constructor searches from the window's
 * decor view. Butter Knife's findRequiredViewAsType throws if an id is missing or the view has the
 * wrong type.
 */
package com.smarthome.module.linkcenter.module.linkage.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smarthome.module.linkcenter.widget.LinkCenterToolView;
import com.xm.xmsmarthome.R;

public class LinkCenterLinkageActivity_ViewBinding implements Unbinder {
  private LinkCenterLinkageActivity target;

  public LinkCenterLinkageActivity_ViewBinding(LinkCenterLinkageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LinkCenterLinkageActivity_ViewBinding(LinkCenterLinkageActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mToolView = Utils.findRequiredViewAsType(source, R.id.ToolView, "field 'mToolView'", LinkCenterToolView.class);
  }

  @Override
  public void unbind() {
    LinkCenterLinkageActivity target = this.target;
    // A second unbind fails fast instead of silently clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mToolView = null;
  }
}
