/*
 * Binds the activity's large logo image and status text from a source view; the one-argument
 * constructor uses the window's decor view as that source. unbind nulls both fields, and a second
 * unbind throws IllegalStateException.
 */
package com.smarthome.module.linkcenter.module.generalsensor.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xm.xmsmarthome.R;

public class MagnetometerSensorActivity_ViewBinding implements Unbinder {
  private MagnetometerSensorActivity target;

  public MagnetometerSensorActivity_ViewBinding(MagnetometerSensorActivity target) {
    // Uses the whole window, so both ids must be found anywhere in the activity's view tree.
    this(target, target.getWindow().getDecorView());
  }

  public MagnetometerSensorActivity_ViewBinding(MagnetometerSensorActivity target, View source) {
    this.target = target;

    target.mBigLogoImg = Utils.findRequiredViewAsType(source, R.id.bigLogoImg, "field 'mBigLogoImg'", ImageView.class);
    target.mStatusTxt = Utils.findRequiredViewAsType(source, R.id.statusTxt, "field 'mStatusTxt'", TextView.class);
  }

  @Override
  public void unbind() {
    MagnetometerSensorActivity target = this.target;
    // A null target means unbind already ran, so the fields are not cleared again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBigLogoImg = null;
    target.mStatusTxt = null;
  }
}
