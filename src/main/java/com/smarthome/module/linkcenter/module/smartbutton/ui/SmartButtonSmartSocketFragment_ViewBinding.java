/*
 * Connects the ten views of the Wi-Fi socket layout to the fields of
 * SmartButtonSmartSocketFragment: both radio groups with their open and close buttons, the two
 * linkage check boxes, the linkage row and the confirm button. The constructor looks each one up
 * by id and assigns it, and unbind sets them all back to null.
 */
package com.smarthome.module.linkcenter.module.smartbutton.ui;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xm.xmsmarthome.R;

public class SmartButtonSmartSocketFragment_ViewBinding implements Unbinder {
    private SmartButtonSmartSocketFragment target;

    /**
     * Each lookup throws if its id is missing from the layout or the view has the wrong type, so
     * the layout must hold all ten views, the row included.
     */
    public SmartButtonSmartSocketFragment_ViewBinding(SmartButtonSmartSocketFragment target, View source) {
        this.target = target;

        target.mRadioGroupSwitch = Utils.findRequiredViewAsType(source, R.id.radiogroup_1, "field 'mRadioGroupSwitch'", RadioGroup.class);
        target.mRadioButtonSwitchOpen = Utils.findRequiredViewAsType(source, R.id.rb_open, "field 'mRadioButtonSwitchOpen'", RadioButton.class);
        target.mRadioButtonSwitchClose = Utils.findRequiredViewAsType(source, R.id.rb_close, "field 'mRadioButtonSwitchClose'", RadioButton.class);
        target.mRadioGroupUSB = Utils.findRequiredViewAsType(source, R.id.radiogroup_2, "field 'mRadioGroupUSB'", RadioGroup.class);
        target.mRadioButtonUSBOpen = Utils.findRequiredViewAsType(source, R.id.rb_open2, "field 'mRadioButtonUSBOpen'", RadioButton.class);
        target.mRadioButtonUSBClose = Utils.findRequiredViewAsType(source, R.id.rb_close2, "field 'mRadioButtonUSBClose'", RadioButton.class);
        target.mCheckBoxPhotoLinkage = Utils.findRequiredViewAsType(source, R.id.photo_linkage_cb, "field 'mCheckBoxPhotoLinkage'", CheckBox.class);
        target.mCheckBoxMobilePushLinkage = Utils.findRequiredViewAsType(source, R.id.mobile_push_linkage_cb, "field 'mCheckBoxMobilePushLinkage'", CheckBox.class);
        // This row is what refreshSocketState hides when snap is 2, so it has to exist even when
        // no camera is linked.
        target.mLinearLayoutLinkage = Utils.findRequiredViewAsType(source, R.id.ll_linkage, "field 'mLinearLayoutLinkage'", LinearLayout.class);
        target.mBtnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'mBtnConfirm'", Button.class);
    }

    @Override
    public void unbind() {
        SmartButtonSmartSocketFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRadioGroupSwitch = null;
        target.mRadioButtonSwitchOpen = null;
        target.mRadioButtonSwitchClose = null;
        target.mRadioGroupUSB = null;
        target.mRadioButtonUSBOpen = null;
        target.mRadioButtonUSBClose = null;
        target.mCheckBoxPhotoLinkage = null;
        target.mCheckBoxMobilePushLinkage = null;
        target.mLinearLayoutLinkage = null;
        target.mBtnConfirm = null;
    }
}
