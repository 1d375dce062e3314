/*
 * Finds the editor's seventeen views by resource id, casts each to its declared type and assigns
 * them to the activity's fields. unbind() nulls them all again so the views are not reached
 * through the activity afterwards. By default the views are looked up in the window's decor view.
 */
package com.smarthome.module.linkcenter.module.infrared.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.xm.xmsmarthome.R;

public class InfRemTimingSetActionActivity_ViewBinding implements Unbinder {
  private InfRemTimingSetActionActivity target;

  /**
   * Needs the content view to be set already, since it searches the full window for every id.
   */
  public InfRemTimingSetActionActivity_ViewBinding(InfRemTimingSetActionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup fails right away if the id is missing from the layout or has another view class.
   * The message names the field, so a layout change that drops a view shows up at bind time rather
   * than later as a null.
   */
  public InfRemTimingSetActionActivity_ViewBinding(InfRemTimingSetActionActivity target,
      View source) {
    this.target = target;

    target.mBack_iv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.back_iv, "field 'mBack_iv'", ImageView.class);
    target.mOnOff_iv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.on_off_iv, "field 'mOnOff_iv'", ImageView.class);
    target.mModel_iv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.air_con_model_iv, "field 'mModel_iv'", ImageView.class);
    // This image is the one the activity's touch handler swaps while the temperature buttons are
    // held down.
    target.mTempControl_iv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.temp_control, "field 'mTempControl_iv'", ImageView.class);
    target.mTempMinus_iv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.temp_minus_iv, "field 'mTempMinus_iv'", ImageView.class);
    target.mTempPlus_iv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.temp_plus_iv, "field 'mTempPlus_iv'", ImageView.class);
    target.mFan_iv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.wind_speed, "field 'mFan_iv'", ImageView.class);
    target.mCoolModel_iv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.cool_model_iv, "field 'mCoolModel_iv'", ImageView.class);
    target.mSweepModel_iv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.sweep_model_iv, "field 'mSweepModel_iv'", ImageView.class);
    target.mHeatModel_iv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.heat_model_iv, "field 'mHeatModel_iv'", ImageView.class);
    target.mTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitle'", TextView.class);
    target.mSetTime = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.set_tv, "field 'mSetTime'", TextView.class);
    target.mTemp = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tem_tv, "field 'mTemp'", TextView.class);
    target.mWind = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_wind, "field 'mWind'", TextView.class);
    target.mWindImage = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_wind, "field 'mWindImage'", ImageView.class);
    target.mLayoutRoot = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.layoutRoot, "field 'mLayoutRoot'", LinearLayout.class);
    target.mModeTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.mode_tv, "field 'mModeTv'", TextView.class);
  }

  @Override
  public void unbind() {
    InfRemTimingSetActionActivity target = this.target;
    // Only one unbind() is allowed, because the first call clears target and a second call would
    // find it null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each assignment here must match one in the constructor. A field that is bound but never
    // cleared keeps its view reachable through the activity.
    target.mBack_iv = null;
    target.mOnOff_iv = null;
    target.mModel_iv = null;
    target.mTempControl_iv = null;
    target.mTempMinus_iv = null;
    target.mTempPlus_iv = null;
    target.mFan_iv = null;
    target.mCoolModel_iv = null;
    target.mSweepModel_iv = null;
    target.mHeatModel_iv = null;
    target.mTitle = null;
    target.mSetTime = null;
    target.mTemp = null;
    target.mWind = null;
    target.mWindImage = null;
    target.mLayoutRoot = null;
    target.mModeTv = null;
  }
}
