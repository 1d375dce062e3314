/*
 * Connects three LinkageItemFragment fields to their views by id. Each lookup makes sure the view
 * exists and has the declared type, and throws if not. unbind sets those fields back to null and
 * forgets the target. A second unbind throws, because the target is already cleared.
 */
package com.smarthome.module.linkcenter.module.envirsensor.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smarthome.module.linkcenter.widget.LinkCenterBottomDelView;
import com.xm.xmsmarthome.R;

public class LinkageItemFragment_ViewBinding implements Unbinder {
  private LinkageItemFragment target;

  public LinkageItemFragment_ViewBinding(LinkageItemFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mBtnOk = Utils.findRequiredViewAsType(source, R.id.btnOk, "field 'mBtnOk'", Button.class);
    target.mBottomDelView = Utils.findRequiredViewAsType(source, R.id.bottomDelView, "field 'mBottomDelView'", LinkCenterBottomDelView.class);
  }

  @Override
  public void unbind() {
    LinkageItemFragment target = this.target;
    // The target is cleared before the fields are, so any repeated call fails right here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mBtnOk = null;
    target.mBottomDelView = null;
  }
}
