/*
 * Binds the activity's pager and its two arrow text views by resource id, searching a given view
 * or, by default, the window's decor view, and clears them again on unbind.
 */
package com.smarthome.module.ManySocket.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;
import butterknife.Unbinder;

import com.mobile.myeye.widget.MyViewPager;
import com.xm.xmsmarthome.R;

public class ManySocketActivity_ViewBinding implements Unbinder {
  private ManySocketActivity target;

  public ManySocketActivity_ViewBinding(ManySocketActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ManySocketActivity_ViewBinding(ManySocketActivity target, View source) {
    this.target = target;

    // Each lookup fails at bind time if the id is missing or the view has a different type, and
    // the quoted field name is used in that error.
    target.mMainViewpager = Utils.findRequiredViewAsType(source, R.id.main_viewpager, "field 'mMainViewpager'", MyViewPager.class);
    target.mTxtRightDirectTv = Utils.findRequiredViewAsType(source, R.id.right_direction_tv, "field 'mTxtRightDirectTv'", TextView.class);
    target.mTxtLeftDirectTv = Utils.findRequiredViewAsType(source, R.id.left_direction_tv, "field 'mTxtLeftDirectTv'", TextView.class);
  }

  public void unbind() {
    ManySocketActivity target = this.target;
    // A second unbind throws because the target was already cleared; the fields are nulled so the
    // activity no longer holds the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMainViewpager = null;
    target.mTxtRightDirectTv = null;
    target.mTxtLeftDirectTv = null;
  }
}
