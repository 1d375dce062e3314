/*
 * Binds GasSensorActivity's single big logo field to its view and clears it on unbind, under
 * ButterKnife's Unbinder contract; the one-argument constructor searches the activity's decor
 * view.
 */
package com.smarthome.module.linkcenter.module.generalsensor.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;
import butterknife.Unbinder;

import com.xm.xmsmarthome.R;

public class GasSensorActivity_ViewBinding implements Unbinder {
  private GasSensorActivity target;

  public GasSensorActivity_ViewBinding(GasSensorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GasSensorActivity_ViewBinding(GasSensorActivity target, View source) {
    this.target = target;

    target.mImgBigLogo = Utils.findRequiredViewAsType(source, R.id.imgBigLogo, "field 'mImgBigLogo'", ImageView.class);
  }

  @Override
  public void unbind() {
    GasSensorActivity target = this.target;
    // Calling unbind twice throws, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgBigLogo = null;
  }
}
