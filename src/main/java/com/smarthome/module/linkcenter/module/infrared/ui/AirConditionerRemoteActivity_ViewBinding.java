/*
 * ButterKnife binding for AirConditionerRemoteActivity, which ButterKnife.bind(this) reaches by
 * its name, the target class plus _ViewBinding. The constructors look up eighteen views by id
 * under a root view and assign them, cast to the declared types, to the activity's package-visible
 * fields. unbind clears those fields again.
 */
package com.smarthome.module.linkcenter.module.infrared.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xm.xmsmarthome.R;

public class AirConditionerRemoteActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private AirConditionerRemoteActivity target;

  public AirConditionerRemoteActivity_ViewBinding(AirConditionerRemoteActivity target) {
    // The window's decor view serves as root, so any view inflated into the activity window can be
    // found; the content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public AirConditionerRemoteActivity_ViewBinding(AirConditionerRemoteActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException if the id is absent under source or the
    // view has a different type; the quoted field name only labels that error message.
    target.mSwitch = Utils.findRequiredViewAsType(source, R.id.on_off_iv, "field 'mSwitch'", ImageView.class);
    target.mWindImg = Utils.findRequiredViewAsType(source, R.id.iv_wind, "field 'mWindImg'", ImageView.class);
    target.mWindTv = Utils.findRequiredViewAsType(source, R.id.tv_wind, "field 'mWindTv'", TextView.class);
    target.mTemTv = Utils.findRequiredViewAsType(source, R.id.tem_tv, "field 'mTemTv'", TextView.class);
    target.mTemImg = Utils.findRequiredViewAsType(source, R.id.tem_iv, "field 'mTemImg'", TextView.class);
    target.mWind = Utils.findRequiredViewAsType(source, R.id.wind_speed, "field 'mWind'", ImageView.class);
    target.mSweep = Utils.findRequiredViewAsType(source, R.id.sweep_model_iv, "field 'mSweep'", ImageView.class);
    target.mTempControl = Utils.findRequiredViewAsType(source, R.id.temp_control, "field 'mTempControl'", ImageView.class);
    target.mTempMinus = Utils.findRequiredViewAsType(source, R.id.temp_minus_iv, "field 'mTempMinus'", ImageView.class);
    target.mTempPlus = Utils.findRequiredViewAsType(source, R.id.temp_plus_iv, "field 'mTempPlus'", ImageView.class);
    target.mCool = Utils.findRequiredViewAsType(source, R.id.cool_model_iv, "field 'mCool'", ImageView.class);
    target.mHeat = Utils.findRequiredViewAsType(source, R.id.heat_model_iv, "field 'mHeat'", ImageView.class);
    target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.layoutRoot, "field 'mLayoutRoot'", LinearLayout.class);
    target.mModel = Utils.findRequiredViewAsType(source, R.id.air_con_model_iv, "field 'mModel'", ImageView.class);
    target.mBack = Utils.findRequiredViewAsType(source, R.id.back_iv, "field 'mBack'", ImageView.class);
    target.mSet = Utils.findRequiredViewAsType(source, R.id.set_tv, "field 'mSet'", TextView.class);
    target.mModelTv = Utils.findRequiredViewAsType(source, R.id.tv_model, "field 'mModelTv'", TextView.class);
    target.mModeTv = Utils.findRequiredViewAsType(source, R.id.mode_tv, "field 'mModeTv'", TextView.class);
  }

  @Override
  public void unbind() {
    AirConditionerRemoteActivity target = this.target;
    // Calling unbind a second time throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity must not touch these fields; dropping the references lets the views
    // be collected even while the activity lives on.
    target.mSwitch = null;
    target.mWindImg = null;
    target.mWindTv = null;
    target.mTemTv = null;
    target.mTemImg = null;
    target.mWind = null;
    target.mSweep = null;
    target.mTempControl = null;
    target.mTempMinus = null;
    target.mTempPlus = null;
    target.mCool = null;
    target.mHeat = null;
    target.mLayoutRoot = null;
    target.mModel = null;
    target.mBack = null;
    target.mSet = null;
    target.mModelTv = null;
    target.mModeTv = null;
  }
}
