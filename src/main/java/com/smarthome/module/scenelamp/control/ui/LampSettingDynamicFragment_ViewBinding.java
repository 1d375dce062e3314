/*
 * Binds the grid_theme view in the fragment's inflated layout to mGridDynamic and clears it in
 * unbind, which throws if called twice.
 */
package com.smarthome.module.scenelamp.control.ui;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xm.xmsmarthome.R;

public class LampSettingDynamicFragment_ViewBinding implements Unbinder {
  private LampSettingDynamicFragment target;

  public LampSettingDynamicFragment_ViewBinding(LampSettingDynamicFragment target, View source) {
    this.target = target;


    // Throws if the layout lacks grid_theme or it is not a GridView.
    target.mGridDynamic = Utils.findRequiredViewAsType(source, R.id.grid_theme, "field 'mGridDynamic'", GridView.class);
  }

  @Override
  public void unbind() {
    LampSettingDynamicFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGridDynamic = null;
  }
}
