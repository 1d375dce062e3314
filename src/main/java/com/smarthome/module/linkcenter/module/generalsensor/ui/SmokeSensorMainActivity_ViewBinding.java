/*
 * Binds the smoke sensor activity's three view fields by id from a source view, and sets them back
 * to null in unbind.
 */
package com.smarthome.module.linkcenter.module.generalsensor.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smarthome.module.linkcenter.widget.SmokeSensorSignalingView;
import com.xm.xmsmarthome.R;

public class SmokeSensorMainActivity_ViewBinding implements Unbinder {
  private SmokeSensorMainActivity target;

  public SmokeSensorMainActivity_ViewBinding(SmokeSensorMainActivity target) {
    // The one-argument form searches the window's decor view, which covers the whole activity
    // hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  public SmokeSensorMainActivity_ViewBinding(SmokeSensorMainActivity target, View source) {
    this.target = target;

    // Each lookup requires a view with that id and type. The quoted field name is used in the
    // error raised when the view is absent.
    target.mSignalingView = Utils.findRequiredViewAsType(source, R.id.signalingView, "field 'mSignalingView'", SmokeSensorSignalingView.class);
    target.mTxtInfo = Utils.findRequiredViewAsType(source, R.id.txtInfo, "field 'mTxtInfo'", TextView.class);
    target.mImgInvisible = Utils.findRequiredViewAsType(source, R.id.imgInvisible, "field 'mImgInvisible'", ImageView.class);
  }

  @Override
  public void unbind() {
    SmokeSensorMainActivity target = this.target;
    // Clearing target before the fields makes unbind one-shot: a second call finds null and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSignalingView = null;
    target.mTxtInfo = null;
    target.mImgInvisible = null;
  }
}
