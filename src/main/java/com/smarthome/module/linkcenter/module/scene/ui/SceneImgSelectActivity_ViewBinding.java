/*
 * Connects SceneImgSelectActivity to its layout by finding the RecyclerView into mRecyclerView and
 * sending btnOk clicks to target.onClick. unbind clears both links and can run only once.
 */
package com.smarthome.module.linkcenter.module.scene.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xm.xmsmarthome.R;

public class SceneImgSelectActivity_ViewBinding implements Unbinder {
  private SceneImgSelectActivity target;

  private View btnOkView;

  public SceneImgSelectActivity_ViewBinding(SceneImgSelectActivity target) {
    // Uses the window's decor view as the root for the view lookups.
    this(target, target.getWindow().getDecorView());
  }

  public SceneImgSelectActivity_ViewBinding(final SceneImgSelectActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btnOk, "method 'onClick'");
    btnOkView = view;
    // The debouncing listener drops rapid repeat clicks, so the result is not set twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SceneImgSelectActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    btnOkView.setOnClickListener(null);
    btnOkView = null;
  }
}
