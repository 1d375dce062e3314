/*
 * Fills the fragment's seven view fields from its inflated layout and clears them again. The
 * constructor looks up each id in source and fails if a view is missing or of the wrong type.
 * unbind drops the fragment reference and nulls the same fields.
 */
package com.smarthome.module.linkcenter.module.smartbutton.ui;

import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;

import butterknife.internal.Utils;
import butterknife.Unbinder;

import com.xm.xmsmarthome.R;

public class SmartButtonWallSwitchFragment_ViewBinding implements Unbinder {
    private SmartButtonWallSwitchFragment fragment;

    public SmartButtonWallSwitchFragment_ViewBinding(SmartButtonWallSwitchFragment fragment, View source) {
        this.fragment = fragment;
        // Each lookup passes a field description, which appears in the error when the id is absent
        // or the view has another type.
        fragment.mBtnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'mBtnConfirm'", Button.class);
        fragment.mCheckedTxtOpen1 = Utils.findRequiredViewAsType(source, R.id.checkedTxt_open1, "field 'mCheckedTxtOpen1'", CheckedTextView.class);
        fragment.mCheckedTxtClose1 = Utils.findRequiredViewAsType(source, R.id.checkedTxt_close1, "field 'mCheckedTxtClose1'", CheckedTextView.class);
        fragment.mCheckedTxtOpen2 = Utils.findRequiredViewAsType(source, R.id.checkedTxt_open2, "field 'mCheckedTxtOpen2'", CheckedTextView.class);
        fragment.mCheckedTxtClose2 = Utils.findRequiredViewAsType(source, R.id.checkedTxt_close2, "field 'mCheckedTxtClose2'", CheckedTextView.class);
        fragment.mCheckedTxtOpen3 = Utils.findRequiredViewAsType(source, R.id.checkedTxt_open3, "field 'mCheckedTxtOpen3'", CheckedTextView.class);
        fragment.mCheckedTxtClose3 = Utils.findRequiredViewAsType(source, R.id.checkedTxt_close3, "field 'mCheckedTxtClose3'", CheckedTextView.class);
    }

    @Override
    public void unbind() {
        SmartButtonWallSwitchFragment target = this.fragment;
        // A null reference means unbind already ran, so a second call throws rather than silently
        // repeating.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the reference first is what makes the next call hit the guard. Nulling the
        // fields lets the views be released with the layout.
        this.fragment = null;
        target.mBtnConfirm = null;
        target.mCheckedTxtOpen1 = null;
        target.mCheckedTxtClose1 = null;
        target.mCheckedTxtOpen2 = null;
        target.mCheckedTxtClose2 = null;
        target.mCheckedTxtOpen3 = null;
        target.mCheckedTxtClose3 = null;
    }
}
