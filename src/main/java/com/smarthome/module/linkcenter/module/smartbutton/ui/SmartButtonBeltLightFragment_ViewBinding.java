/*
 * Fills the view fields of a SmartButtonBeltLightFragment from an inflated layout and later clears
 * them. The constructor looks up each id under the given root view, checks that the view is of the
 * declared widget class, and assigns it straight to the fragment's field, so those fields must be
 * visible to this class. Calling unbind nulls every bound field, and calling it a second time
 * throws. The mapping covers the on/off and mode radio groups, the cycle and steady colour panels
 * with their seek bars and value labels, two colour-mode check texts and three confirm buttons.
 */
package com.smarthome.module.linkcenter.module.smartbutton.ui;

import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.internal.Utils;
import butterknife.Unbinder;

import com.xm.xmsmarthome.R;

public class SmartButtonBeltLightFragment_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind; null marks the bindings as cleared, and unbind uses
   * that to reject a repeat call.
   */
  private SmartButtonBeltLightFragment target;

  public SmartButtonBeltLightFragment_ViewBinding(SmartButtonBeltLightFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the quoted field if the id is
    // absent under source, and fails too if the view has another class. Binding therefore stops at
    // the first missing one of these 31 ids, with an error that names that field.
    target.mTxtTitleRight = Utils.findRequiredViewAsType(source, R.id.txtTitleRight, "field 'mTxtTitleRight'", TextView.class);
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.radiogroup_1, "field 'mRadioGroup'", RadioGroup.class);
    target.mRadioButtonOpen = Utils.findRequiredViewAsType(source, R.id.rb_open, "field 'mRadioButtonOpen'", RadioButton.class);
    target.mRadioButtonClose = Utils.findRequiredViewAsType(source, R.id.rb_close, "field 'mRadioButtonClose'", RadioButton.class);
    target.mRadioGroupModel = Utils.findRequiredViewAsType(source, R.id.radiogroup_2, "field 'mRadioGroupModel'", RadioGroup.class);
    // Field names and ids differ here: rb_flame goes to mRadioButtonSpooky, rb_scintillation to
    // mRadioButtonFlicker, rb_circulate to mRadioButtonCycle and rb_stable to mRadioButtonNormal,
    // so search by id when editing the layout.
    target.mRadioButtonStage = Utils.findRequiredViewAsType(source, R.id.rb_stage, "field 'mRadioButtonStage'", RadioButton.class);
    target.mRadioButtonSpooky = Utils.findRequiredViewAsType(source, R.id.rb_flame, "field 'mRadioButtonSpooky'", RadioButton.class);
    target.mRadioButtonFlicker = Utils.findRequiredViewAsType(source, R.id.rb_scintillation, "field 'mRadioButtonFlicker'", RadioButton.class);
    target.mRadioButtonCycle = Utils.findRequiredViewAsType(source, R.id.rb_circulate, "field 'mRadioButtonCycle'", RadioButton.class);
    target.mRadioButtonNormal = Utils.findRequiredViewAsType(source, R.id.rb_stable, "field 'mRadioButtonNormal'", RadioButton.class);
    target.mLinearLayoutColorLightSetting = Utils.findRequiredViewAsType(source, R.id.colorlight_setting, "field 'mLinearLayoutColorLightSetting'", LinearLayout.class);
    target.mRelativeLayoutCycle = Utils.findRequiredViewAsType(source, R.id.colorlight_setting_cycle, "field 'mRelativeLayoutCycle'", RelativeLayout.class);
    target.mRelativeLayoutNormal = Utils.findRequiredViewAsType(source, R.id.colorlight_setting_normal, "field 'mRelativeLayoutNormal'", RelativeLayout.class);
    target.mSeekBarCycleColor = Utils.findRequiredViewAsType(source, R.id.seekbar_cycle_color, "field 'mSeekBarCycleColor'", SeekBar.class);
    target.mSeekBarCycleSpan = Utils.findRequiredViewAsType(source, R.id.seekbar_cycle_span, "field 'mSeekBarCycleSpan'", SeekBar.class);
    target.mSeekBarCycleSpeed = Utils.findRequiredViewAsType(source, R.id.seekbar_cycle_speed, "field 'mSeekBarCycleSpeed'", SeekBar.class);
    target.mSeekBarColour = Utils.findRequiredViewAsType(source, R.id.seekbar_colour, "field 'mSeekBarColour'", SeekBar.class);
    target.mSeekBarColorTemp = Utils.findRequiredViewAsType(source, R.id.seekbar_color_temp, "field 'mSeekBarColorTemp'", SeekBar.class);
    target.mSeekBarLight = Utils.findRequiredViewAsType(source, R.id.seekbar_light, "field 'mSeekBarLight'", SeekBar.class);
    target.mTxtCycleColorValue = Utils.findRequiredViewAsType(source, R.id.tv_cycle_color_value, "field 'mTxtCycleColorValue'", TextView.class);
    target.mTxtCycleSpanValue = Utils.findRequiredViewAsType(source, R.id.tv_cycle_span_value, "field 'mTxtCycleSpanValue'", TextView.class);
    target.mTxtCycleSpeedValue = Utils.findRequiredViewAsType(source, R.id.tv_cycle_speed_value, "field 'mTxtCycleSpeedValue'", TextView.class);
    target.mRelaLayoutColor = Utils.findRequiredViewAsType(source, R.id.rl_color, "field 'mRelaLayoutColor'", RelativeLayout.class);
    target.mRelaLayoutSpeed = Utils.findRequiredViewAsType(source, R.id.rl_speed, "field 'mRelaLayoutSpeed'", RelativeLayout.class);
    target.mRelaLayoutSpan = Utils.findRequiredViewAsType(source, R.id.rl_span, "field 'mRelaLayoutSpan'", RelativeLayout.class);
    target.mTxtCycleSpan = Utils.findRequiredViewAsType(source, R.id.tv_cycle_span, "field 'mTxtCycleSpan'", TextView.class);
    target.mCheckTxtColour = Utils.findRequiredViewAsType(source, R.id.checktv_colour, "field 'mCheckTxtColour'", CheckedTextView.class);
    target.mCheckTxtColorTemp = Utils.findRequiredViewAsType(source, R.id.checktv_color_temp, "field 'mCheckTxtColorTemp'", CheckedTextView.class);
    // Three separate confirm buttons are bound, with ids btn_confirm, btn_confirm1 and
    // btn_confirm2, and each must exist in the layout for binding to succeed.
    target.mBtnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'mBtnConfirm'", Button.class);
    target.mBtnConfirm1 = Utils.findRequiredViewAsType(source, R.id.btn_confirm1, "field 'mBtnConfirm1'", Button.class);
    target.mBtnConfirm2 = Utils.findRequiredViewAsType(source, R.id.btn_confirm2, "field 'mBtnConfirm2'", Button.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field nulled before the views are cleared, so this
    // object stops referring to the fragment while the clearing still goes through the local.
    SmartButtonBeltLightFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the view tree be collected while the fragment object lives on; code
    // that touches these fields after unbind gets a NullPointerException.
    target.mTxtTitleRight = null;
    target.mRadioGroup = null;
    target.mRadioButtonOpen = null;
    target.mRadioButtonClose = null;
    target.mRadioGroupModel = null;
    target.mRadioButtonStage = null;
    target.mRadioButtonSpooky = null;
    target.mRadioButtonFlicker = null;
    target.mRadioButtonCycle = null;
    target.mRadioButtonNormal = null;
    target.mLinearLayoutColorLightSetting = null;
    target.mRelativeLayoutCycle = null;
    target.mRelativeLayoutNormal = null;
    target.mSeekBarCycleColor = null;
    target.mSeekBarCycleSpan = null;
    target.mSeekBarCycleSpeed = null;
    target.mSeekBarColour = null;
    target.mSeekBarColorTemp = null;
    target.mSeekBarLight = null;
    target.mTxtCycleColorValue = null;
    target.mTxtCycleSpanValue = null;
    target.mTxtCycleSpeedValue = null;
    target.mRelaLayoutColor = null;
    target.mRelaLayoutSpeed = null;
    target.mRelaLayoutSpan = null;
    target.mTxtCycleSpan = null;
    target.mCheckTxtColour = null;
    target.mCheckTxtColorTemp = null;
    target.mBtnConfirm = null;
    target.mBtnConfirm1 = null;
    target.mBtnConfirm2 = null;
  }
}
