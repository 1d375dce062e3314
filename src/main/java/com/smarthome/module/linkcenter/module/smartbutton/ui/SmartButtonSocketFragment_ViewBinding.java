/*
 * Connects the seven views of the socket layout to the fields of SmartButtonSocketFragment: two
 * radio groups, their open and close buttons, and the confirm button. The constructor fills the
 * fields and unbind clears them.
 */
package com.smarthome.module.linkcenter.module.smartbutton.ui;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xm.xmsmarthome.R;

public class SmartButtonSocketFragment_ViewBinding implements Unbinder {
    private SmartButtonSocketFragment target;

    /**
     * Each lookup throws if its id is absent from the inflated layout or the view has the wrong
     * type, so a layout missing any of the seven views fails here rather than later.
     */
    public SmartButtonSocketFragment_ViewBinding(SmartButtonSocketFragment target, View source) {
        this.target = target;

        target.mRadioGroupSwitch = Utils.findRequiredViewAsType(source, R.id.radiogroup_1, "field 'mRadioGroupSwitch'", RadioGroup.class);
        target.mRadioButtonSwitchOpen = Utils.findRequiredViewAsType(source, R.id.rb_open, "field 'mRadioButtonSwitchOpen'", RadioButton.class);
        target.mRadioButtonSwitchClose = Utils.findRequiredViewAsType(source, R.id.rb_close, "field 'mRadioButtonSwitchClose'", RadioButton.class);
        target.mRadioGroupUSB = Utils.findRequiredViewAsType(source, R.id.radiogroup_2, "field 'mRadioGroupUSB'", RadioGroup.class);
        target.mRadioButtonUSBOpen = Utils.findRequiredViewAsType(source, R.id.rb_open2, "field 'mRadioButtonUSBOpen'", RadioButton.class);
        target.mRadioButtonUSBClose = Utils.findRequiredViewAsType(source, R.id.rb_close2, "field 'mRadioButtonUSBClose'", RadioButton.class);
        target.mBtnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'mBtnConfirm'", Button.class);
    }

    @Override
    public void unbind() {
        SmartButtonSocketFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRadioGroupSwitch = null;
        target.mRadioButtonSwitchOpen = null;
        target.mRadioButtonSwitchClose = null;
        target.mRadioGroupUSB = null;
        target.mRadioButtonUSBOpen = null;
        target.mRadioButtonUSBClose = null;
        target.mBtnConfirm = null;
    }
}
