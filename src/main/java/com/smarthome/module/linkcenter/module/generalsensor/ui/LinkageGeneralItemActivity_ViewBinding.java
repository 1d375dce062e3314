/*
 * Binds the activity's recyclerView and btnOk fields from a source view; the one-argument
 * constructor uses the window's decor view as that source. unbind nulls both fields, and a second
 * unbind throws IllegalStateException.
 */
package com.smarthome.module.linkcenter.module.generalsensor.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xm.xmsmarthome.R;

public class LinkageGeneralItemActivity_ViewBinding implements Unbinder {
  private LinkageGeneralItemActivity target;

  public LinkageGeneralItemActivity_ViewBinding(LinkageGeneralItemActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LinkageGeneralItemActivity_ViewBinding(LinkageGeneralItemActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the source or the view has a
    // different type, naming the field in the message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mBtnOk = Utils.findRequiredViewAsType(source, R.id.btnOk, "field 'mBtnOk'", Button.class);
  }

  @Override
  public void unbind() {
    LinkageGeneralItemActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail fast instead of nulling fields twice.
    this.target = null;

    target.mRecyclerView = null;
    target.mBtnOk = null;
  }
}
