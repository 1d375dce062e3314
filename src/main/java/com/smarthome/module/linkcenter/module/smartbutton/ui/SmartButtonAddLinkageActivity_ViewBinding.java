/*
 * Binds the activity's list view from its layout and clears it again in unbind.
 */
package com.smarthome.module.linkcenter.module.smartbutton.ui;

import android.view.View;

import butterknife.internal.Utils;
import butterknife.Unbinder;

import com.mobile.myeye.widget.MyListView;
import com.xm.xmsmarthome.R;

public class SmartButtonAddLinkageActivity_ViewBinding implements Unbinder {
  private SmartButtonAddLinkageActivity target;

  public SmartButtonAddLinkageActivity_ViewBinding(SmartButtonAddLinkageActivity target) {
    // Searches from the window's decor view, so the activity's content must already be set, or the
    // required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  public SmartButtonAddLinkageActivity_ViewBinding(SmartButtonAddLinkageActivity target,
      View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.device_lv, "field 'mListView'", MyListView.class);
  }

  @Override
  public void unbind() {
    SmartButtonAddLinkageActivity target = this.target;
    // Because the first unbind clears target, a second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
