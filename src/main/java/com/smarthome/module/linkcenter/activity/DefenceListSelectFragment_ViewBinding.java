/*
 * Binds DefenceListSelectFragment's recyclerView field from the fragment's root view, failing when
 * that view is missing or is not a RecyclerView, and clears the field on unbind.
 */
package com.smarthome.module.linkcenter.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xm.xmsmarthome.R;

public class DefenceListSelectFragment_ViewBinding implements Unbinder {
  private DefenceListSelectFragment target;

  public DefenceListSelectFragment_ViewBinding(DefenceListSelectFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DefenceListSelectFragment target = this.target;
    // A second unbind throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
