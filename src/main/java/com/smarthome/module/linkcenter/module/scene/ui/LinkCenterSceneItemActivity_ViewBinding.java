/*
 * Connects LinkCenterSceneItemActivity's list to the layout and forwards clicks on the save button
 * to the activity's onClick through a debouncing listener; unbind detaches both and may run only
 * once.
 */
package com.smarthome.module.linkcenter.module.scene.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xm.xmsmarthome.R;

public class LinkCenterSceneItemActivity_ViewBinding implements Unbinder {
  private LinkCenterSceneItemActivity target;

  private View saveButtonView;

  public LinkCenterSceneItemActivity_ViewBinding(LinkCenterSceneItemActivity abstractBaseActivity) {
    this(abstractBaseActivity, abstractBaseActivity.getWindow().getDecorView());
  }

  public LinkCenterSceneItemActivity_ViewBinding(final LinkCenterSceneItemActivity target,
      View view) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // Only the click handler is bound here; the button is kept in a field so that unbind can
    // remove its listener.
    saveButtonView = Utils.findRequiredView(view, R.id.btnOk, "method 'onClick'");
    saveButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
}

  @Override
  public void unbind() {
    LinkCenterSceneItemActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
  }
 }
