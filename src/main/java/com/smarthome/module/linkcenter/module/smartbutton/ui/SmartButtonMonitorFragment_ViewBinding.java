/*
 * Connects the four views of the monitor layout to the fields of SmartButtonMonitorFragment. The
 * constructor looks each one up by id in the inflated view and assigns it, and unbind clears the
 * same fields again.
 */
package com.smarthome.module.linkcenter.module.smartbutton.ui;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xm.xmsmarthome.R;

public class SmartButtonMonitorFragment_ViewBinding implements Unbinder {
    private SmartButtonMonitorFragment target;

    /**
     * findRequiredViewAsType throws if a view id is missing from the layout or has the wrong type,
     * so the layout has to contain all four.
     */
    public SmartButtonMonitorFragment_ViewBinding(SmartButtonMonitorFragment target, View source) {
        this.target = target;

        target.mCheckBoxVideoLinkage = Utils.findRequiredViewAsType(source, R.id.video_linkage_cb, "field 'mCheckBoxVideoLinkage'", CheckBox.class);
        target.mCheckBoxPhotoLinkage = Utils.findRequiredViewAsType(source, R.id.photo_linkage_cb, "field 'mCheckBoxPhotoLinkage'", CheckBox.class);
        target.mCheckBoxMobileLinkage = Utils.findRequiredViewAsType(source, R.id.mobile_push_linkage_cb, "field 'mCheckBoxMobileLinkage'", CheckBox.class);
        target.mBtnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'mBtnConfirm'", Button.class);
    }

    @Override
    public void unbind() {
        SmartButtonMonitorFragment target = this.target;
        // A second unbind throws; target is cleared before the fields so this binding cannot be
        // used again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCheckBoxVideoLinkage = null;
        target.mCheckBoxPhotoLinkage = null;
        target.mCheckBoxMobileLinkage = null;
        target.mBtnConfirm = null;
    }
}
