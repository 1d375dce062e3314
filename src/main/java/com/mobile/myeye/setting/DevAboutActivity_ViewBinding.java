/*
 * Binds three DevAboutActivity views, found by id in the given root or in the window's decor view,
 * onto the activity's fields, and clears them on unbind. findRequiredViewAsType fails, naming the
 * quoted field, if a view is missing or of another type.
 */
package com.mobile.myeye.setting;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mobile.myeye.widget.TimeTextView;
import com.xm.xmsmarthome.R;

public class DevAboutActivity_ViewBinding implements Unbinder {
  private DevAboutActivity target;

  public DevAboutActivity_ViewBinding(DevAboutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DevAboutActivity_ViewBinding(DevAboutActivity target, View source) {
    this.target = target;

    target.mRlSynTimeTitle = Utils.findRequiredViewAsType(source, R.id.rlSynTimeTitle, "field 'mRlSynTimeTitle'", RelativeLayout.class);
    target.mTxtShowLocalTime = Utils.findRequiredViewAsType(source, R.id.txtShowLocalTime, "field 'mTxtShowLocalTime'", TimeTextView.class);
    target.mRlSynTimeItem = Utils.findRequiredViewAsType(source, R.id.rlSynTimeItem, "field 'mRlSynTimeItem'", RelativeLayout.class);
  }

  public void unbind() {
    DevAboutActivity target = this.target;
    if (target != null) {
      // Clearing target first makes a second unbind call do nothing.
      this.target = null;

      target.mRlSynTimeTitle = null;
      target.mTxtShowLocalTime = null;
      target.mRlSynTimeItem = null;
    }
  }
}
