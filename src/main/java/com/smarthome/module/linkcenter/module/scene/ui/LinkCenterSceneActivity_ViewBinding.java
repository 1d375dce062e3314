/*
 * Connects LinkCenterSceneActivity's list and delete bar to views found in its layout, and
 * forwards delete-bar clicks to the activity's onClick through a debouncing listener; unbind
 * reverses this and may run only once.
 */
package com.smarthome.module.linkcenter.module.scene.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.smarthome.module.linkcenter.widget.LinkCenterBottomDelView;
import com.xm.xmsmarthome.R;

public class LinkCenterSceneActivity_ViewBinding implements Unbinder {
  private LinkCenterSceneActivity target;

  private View bottomDelView;

  /**
   * With no root view given, the window's decor view is searched, so the activity's content must
   * already be set.
   */
  public LinkCenterSceneActivity_ViewBinding(LinkCenterSceneActivity abstractBaseActivity) {
    this(abstractBaseActivity, abstractBaseActivity.getWindow().getDecorView());
  }

  public LinkCenterSceneActivity_ViewBinding(final LinkCenterSceneActivity target, View view) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // The view is also kept in a field so that unbind can remove its click listener.
    bottomDelView = Utils.findRequiredView(view, R.id.bottomDelView, "field 'mBottomDelView' and method 'onClick'");
    target.mBottomDelView = Utils.castView(bottomDelView, R.id.bottomDelView, "field 'mBottomDelView'", LinkCenterBottomDelView.class);
    bottomDelView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
}

  @Override
  public void unbind() {
    LinkCenterSceneActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mBottomDelView = null;

    bottomDelView.setOnClickListener(null);
    bottomDelView = null;
  }
 }
