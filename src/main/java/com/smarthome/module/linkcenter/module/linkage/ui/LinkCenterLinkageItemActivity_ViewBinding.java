/*
 * Sets the edit screen's recycler view field to the view with that id and routes btnOk clicks to
 * save through Butter Knife's DebouncingOnClickListener, which drops rapid repeat clicks so a
 * double tap does not save twice. Unbinding clears the field and removes the click listener.
 */
package com.smarthome.module.linkcenter.module.linkage.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xm.xmsmarthome.R;

public class LinkCenterLinkageItemActivity_ViewBinding implements Unbinder {
  private LinkCenterLinkageItemActivity target;

  /**
   * Kept so unbind can remove the listener from the button later.
   */
  private View saveView;

  public LinkCenterLinkageItemActivity_ViewBinding(LinkCenterLinkageItemActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LinkCenterLinkageItemActivity_ViewBinding(final LinkCenterLinkageItemActivity target,
      View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btnOk, "method 'save'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.save(v);
      }
    });
  }

  @Override
  public void unbind() {
    LinkCenterLinkageItemActivity target = this.target;
    // A second unbind throws here, so neither the field nor the button listener is cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    saveView.setOnClickListener(null);
    saveView = null;
  }
}
