/*
 * Connects BodySensorMainActivity's nine view fields to views in its layout and releases them
 * again, under ButterKnife's Unbinder contract. The two-argument constructor looks up each id in
 * the source view and casts it to ImageView or TextView. The one-argument form uses the activity's
 * window decor view as that source. unbind clears every field and can run only once.
 */
package com.smarthome.module.linkcenter.module.generalsensor.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;
import butterknife.Unbinder;

import com.xm.xmsmarthome.R;

public class BodySensorMainActivity_ViewBinding implements Unbinder {
  private BodySensorMainActivity target;

  public BodySensorMainActivity_ViewBinding(BodySensorMainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BodySensorMainActivity_ViewBinding(BodySensorMainActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing or its view has another type, so the
    // layout must contain all nine views with these types.
    target.mImgBigLogo = Utils.findRequiredViewAsType(source, R.id.imgBigLogo, "field 'mImgBigLogo'", ImageView.class);
    target.mImgLeftS = Utils.findRequiredViewAsType(source, R.id.imgLeftS, "field 'mImgLeftS'", ImageView.class);
    target.mImgLeftM = Utils.findRequiredViewAsType(source, R.id.imgLeftM, "field 'mImgLeftM'", ImageView.class);
    target.mImgLeftB = Utils.findRequiredViewAsType(source, R.id.imgLeftB, "field 'mImgLeftB'", ImageView.class);
    target.mImgRightS = Utils.findRequiredViewAsType(source, R.id.imgRightS, "field 'mImgRightS'", ImageView.class);
    target.mImgRightM = Utils.findRequiredViewAsType(source, R.id.imgRightM, "field 'mImgRightM'", ImageView.class);
    target.mImgRightB = Utils.findRequiredViewAsType(source, R.id.imgRightB, "field 'mImgRightB'", ImageView.class);
    target.mImgRunMan = Utils.findRequiredViewAsType(source, R.id.imgRunMan, "field 'mImgRunMan'", ImageView.class);
    target.mTxtInfo = Utils.findRequiredViewAsType(source, R.id.txtInfo, "field 'mTxtInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    BodySensorMainActivity target = this.target;
    // A second call fails at once, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the views once binding ends.
    target.mImgBigLogo = null;
    target.mImgLeftS = null;
    target.mImgLeftM = null;
    target.mImgLeftB = null;
    target.mImgRightS = null;
    target.mImgRightM = null;
    target.mImgRightB = null;
    target.mImgRunMan = null;
    target.mTxtInfo = null;
  }
}
