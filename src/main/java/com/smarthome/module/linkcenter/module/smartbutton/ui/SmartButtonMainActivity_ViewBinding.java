/*
 * Fills and clears the three view fields of a SmartButtonMainActivity. Each id is looked up under
 * the root view and checked against its widget class, throwing with the quoted field name if it is
 * missing.
 */
package com.smarthome.module.linkcenter.module.smartbutton.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;
import butterknife.Unbinder;

import com.smarthome.widget.CommonMainLayout;
import com.xm.xmsmarthome.R;

public class SmartButtonMainActivity_ViewBinding implements Unbinder {
  private SmartButtonMainActivity target;

  /**
   * With no view given, the search root is the window's decor view, so the activity's content must
   * already be set when this runs.
   */
  public SmartButtonMainActivity_ViewBinding(SmartButtonMainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SmartButtonMainActivity_ViewBinding(SmartButtonMainActivity target, View source) {
    this.target = target;

    target.mIvShow = Utils.findRequiredViewAsType(source, R.id.iv_show, "field 'mIvShow'", ImageView.class);
    target.mTvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'mTvState'", TextView.class);
    target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.layoutRoot, "field 'mLayoutRoot'", CommonMainLayout.class);
  }

  @Override
  public void unbind() {
    SmartButtonMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvShow = null;
    target.mTvState = null;
    target.mLayoutRoot = null;
  }
}
