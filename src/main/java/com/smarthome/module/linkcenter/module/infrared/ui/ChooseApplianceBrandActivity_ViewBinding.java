/*
 * ButterKnife binding for ChooseApplianceBrandActivity. The constructors find the dialog text
 * view, the side bar and the brand list by id under the given root, or under the window decor
 * view, and assign them to the activity's public fields. unbind nulls them and throws if called a
 * second time.
 */
package com.smarthome.module.linkcenter.module.infrared.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smarthome.module.linkcenter.module.infrared.utils.SideBar;
import com.xm.xmsmarthome.R;

public class ChooseApplianceBrandActivity_ViewBinding implements Unbinder {
  private ChooseApplianceBrandActivity target;

  public ChooseApplianceBrandActivity_ViewBinding(ChooseApplianceBrandActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChooseApplianceBrandActivity_ViewBinding(ChooseApplianceBrandActivity target,
      View source) {
    this.target = target;

    target.mDialog = Utils.findRequiredViewAsType(source, R.id.dialog_tv, "field 'mDialog'", TextView.class);
    // Throws IllegalStateException if sidrbar is absent or is not a SideBar.
    target.mSideBar = Utils.findRequiredViewAsType(source, R.id.sidrbar, "field 'mSideBar'", SideBar.class);
    target.mSortListView = Utils.findRequiredViewAsType(source, R.id.brand_lv, "field 'mSortListView'", ListView.class);
  }

  @Override
  public void unbind() {
    ChooseApplianceBrandActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDialog = null;
    target.mSideBar = null;
    target.mSortListView = null;
  }
}
