/*
 * Connects LinkCenterDeviceListActivity to its layout. It fills the RecyclerView and
 * SwipeRefreshLayout fields and routes clicks on the scene, defence, timing and linkage views to
 * the activity's onClick. unbind reverses this: it clears the fields, removes the listeners and
 * drops its own references, and a second unbind throws.
 */
package com.smarthome.module.linkcenter.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import butterknife.Unbinder;

import com.mobile.myeye.widget.SwipeRefreshLayout;
import com.xm.xmsmarthome.R;

public class LinkCenterDeviceListActivity_ViewBinding implements Unbinder {
  private LinkCenterDeviceListActivity target;

  private View sceneView;

  private View defenceView;

  private View timingView;

  private View linkageView;

  public LinkCenterDeviceListActivity_ViewBinding(LinkCenterDeviceListActivity target) {
    // Looks views up from the window's decor view, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public LinkCenterDeviceListActivity_ViewBinding(final LinkCenterDeviceListActivity target,
      View source) {
    this.target = target;

    View view;
    // A missing view or a view of the wrong type fails here, and the message text names the field.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mPullRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mPullRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.txtScene, "method 'onClick'");
    sceneView = view;
    // The debouncing listener ignores a tap that follows another too quickly, so one touch does
    // not start the same screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtDefence, "method 'onClick'");
    defenceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtTiming, "method 'onClick'");
    timingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtLinkage, "method 'onClick'");
    linkageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    LinkCenterDeviceListActivity target = this.target;
    // The target is cleared first, so any later unbind call hits this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mPullRefreshLayout = null;

    sceneView.setOnClickListener(null);
    sceneView = null;
    defenceView.setOnClickListener(null);
    defenceView = null;
    timingView.setOnClickListener(null);
    timingView = null;
    linkageView.setOnClickListener(null);
    linkageView = null;
  }
}
