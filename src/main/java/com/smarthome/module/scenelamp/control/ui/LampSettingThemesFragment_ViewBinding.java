/*
 * Binds the grid_theme view to mGridTheme when constructed and clears it in unbind, which throws
 * if called a second time.
 */
package com.smarthome.module.scenelamp.control.ui;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xm.xmsmarthome.R;

public class LampSettingThemesFragment_ViewBinding implements Unbinder {
  private LampSettingThemesFragment target;

  public LampSettingThemesFragment_ViewBinding(LampSettingThemesFragment target, View source) {
    this.target = target;


    // Throws if grid_theme is missing from the inflated view or is not a GridView.
    target.mGridTheme = Utils.findRequiredViewAsType(source, R.id.grid_theme, "field 'mGridTheme'", GridView.class);
  }

  @Override
  public void unbind() {
    LampSettingThemesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGridTheme = null;
  }
}
