/*
 * Binds the activity's view fields by id, looking each one up under a root view, and clears them
 * again on unbind. Each lookup goes through Utils.findRequiredViewAsType, which receives the field
 * name as text for its error message.
 */
package com.smarthome.module.linkcenter.module.infrared.ui;

import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xm.xmsmarthome.R;

public class InfRemTimingSetActivity_ViewBinding implements Unbinder {
  private InfRemTimingSetActivity target;
  
  /**
   * Uses the window's decor view as the root, so the layout has to be in place before this runs.
   */
  public InfRemTimingSetActivity_ViewBinding(InfRemTimingSetActivity target) {
    this(target, target.getWindow().getDecorView());
  }
  
  /**
   * Fills eleven fields. The time-picker widgets held in TimePickerHolder are not bound here;
   * initTimePicker finds them.
   */
  public InfRemTimingSetActivity_ViewBinding(InfRemTimingSetActivity target, View source) {
    this.target = target;

    target.mOpenTimeTV = Utils.findRequiredViewAsType(source, R.id.tv_opentime, "field 'mOpenTimeTV'", TextView.class);
    target.mOpenTimeRL = Utils.findRequiredViewAsType(source, R.id.time_open_rl, "field 'mOpenTimeRL'", RelativeLayout.class);
    target.mActionTV = Utils.findRequiredViewAsType(source, R.id.action_tv, "field 'mActionTV'", TextView.class);
    target.mAdjustRL = Utils.findRequiredViewAsType(source, R.id.adjust_rl, "field 'mAdjustRL'", RelativeLayout.class);
    target.mRepeatRG = Utils.findRequiredViewAsType(source, R.id.repeat_rg, "field 'mRepeatRG'", RadioGroup.class);
    target.mSetActionTV = Utils.findRequiredViewAsType(source, R.id.set_action_tv, "field 'mSetActionTV'", TextView.class);
    target.mOpenDateTV = Utils.findRequiredViewAsType(source, R.id.tv_opendate, "field 'mOpenDateTV'", TextView.class);
    target.mOpenDateRL = Utils.findRequiredViewAsType(source, R.id.date_open_rl, "field 'mOpenDateRL'", RelativeLayout.class);
    target.mSureBtn = Utils.findRequiredViewAsType(source, R.id.btn_sure_task, "field 'mSureBtn'", Button.class);
    target.mButtomTimePickerLayout = Utils.findRequiredViewAsType(source, R.id.timepicker_rl, "field 'mButtomTimePickerLayout'", RelativeLayout.class);
    target.mButtomLayout = Utils.findRequiredViewAsType(source, R.id.buttom_timepick, "field 'mButtomLayout'", RelativeLayout.class);
  }
  
  @Override
  public void unbind() {
    InfRemTimingSetActivity target = this.target;
    // A second unbind throws, because target is set to null before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    
    target.mOpenTimeTV = null;
    target.mOpenTimeRL = null;
    target.mActionTV = null;
    target.mAdjustRL = null;
    target.mRepeatRG = null;
    target.mSetActionTV = null;
    target.mOpenDateTV = null;
    target.mOpenDateRL = null;
    target.mSureBtn = null;
    target.mButtomTimePickerLayout = null;
    target.mButtomLayout = null;
  }
}
