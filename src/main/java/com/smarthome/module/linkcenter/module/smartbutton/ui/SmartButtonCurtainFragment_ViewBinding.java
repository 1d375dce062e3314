/*
 * Fills and clears the five view fields of a SmartButtonCurtainFragment. The constructor finds
 * each id under the root view and checks its widget class, throwing with the quoted field name if
 * one is missing. unbind nulls them again and throws if it is called twice.
 */
package com.smarthome.module.linkcenter.module.smartbutton.ui;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.internal.Utils;
import butterknife.Unbinder;

import com.xm.xmsmarthome.R;

public class SmartButtonCurtainFragment_ViewBinding implements Unbinder {
  private SmartButtonCurtainFragment target;

  public SmartButtonCurtainFragment_ViewBinding(SmartButtonCurtainFragment target,
      View source) {
    this.target = target;

    target.mRadioGroupCurtain = Utils.findRequiredViewAsType(source, R.id.radiogroup_1, "field 'mRadioGroupCurtain'", RadioGroup.class);
    target.mRadioButtonOpen = Utils.findRequiredViewAsType(source, R.id.rb_open, "field 'mRadioButtonOpen'", RadioButton.class);
    target.mRadioButtonClose = Utils.findRequiredViewAsType(source, R.id.rb_close, "field 'mRadioButtonClose'", RadioButton.class);
    target.mRadioButtonPause = Utils.findRequiredViewAsType(source, R.id.rb_pause, "field 'mRadioButtonPause'", RadioButton.class);
    target.mBtnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'mBtnConfirm'", Button.class);
  }

  @Override
  public void unbind() {
    SmartButtonCurtainFragment target = this.target;
    // target doubles as the bound flag, so this check rejects a second unbind before any field is
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRadioGroupCurtain = null;
    target.mRadioButtonOpen = null;
    target.mRadioButtonClose = null;
    target.mRadioButtonPause = null;
    target.mBtnConfirm = null;
  }
}
