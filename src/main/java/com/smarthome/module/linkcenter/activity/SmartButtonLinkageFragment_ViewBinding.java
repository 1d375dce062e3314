/*
 * Binds SmartButtonLinkageFragment's radio group, its three radio buttons and the confirm button
 * from its layout, and releases all five on unbind.
 */
package com.smarthome.module.linkcenter.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.internal.Utils;
import butterknife.Unbinder;

import com.xm.xmsmarthome.R;

public class SmartButtonLinkageFragment_ViewBinding implements Unbinder {

    private SmartButtonLinkageFragment target;

    /**
     * Every lookup must succeed. A missing id, or a view of another type, throws with an error
     * that names the field.
     */
    public SmartButtonLinkageFragment_ViewBinding(SmartButtonLinkageFragment target, View view) {
        this.target = target;

        target.mRadioGroupSmartButton = Utils.findRequiredViewAsType(view, R.id.radiogroup_1, "field 'mRadioGroupSmartButton'", RadioGroup.class);
        target.mRadioButtonSingle = Utils.findRequiredViewAsType(view, R.id.rb_open, "field 'mRadioButtonSingle'", RadioButton.class);
        target.mRadioButtonDouble = Utils.findRequiredViewAsType(view, R.id.rb_close, "field 'mRadioButtonDouble'", RadioButton.class);
        target.mRadioButtonLong = Utils.findRequiredViewAsType(view, R.id.rb_pause, "field 'mRadioButtonLong'", RadioButton.class);
        target.mBtnConfirm = Utils.findRequiredViewAsType(view, R.id.btn_confirm, "field 'mBtnConfirm'", Button.class);
    }

    public void unbind() {
        SmartButtonLinkageFragment target = this.target;
        // target is cleared on the first unbind, so a second call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Clearing the fields keeps the fragment from holding views once they are released.
        target.mRadioGroupSmartButton = null;
        target.mRadioButtonSingle = null;
        target.mRadioButtonDouble = null;
        target.mRadioButtonLong = null;
        target.mBtnConfirm = null;
    }
}
