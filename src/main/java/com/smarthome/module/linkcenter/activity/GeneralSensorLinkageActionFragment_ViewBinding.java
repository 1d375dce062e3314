/*
 * Binds the three views of GeneralSensorLinkageActionFragment by id from a source view, and clears
 * them again on unbind. The target is stored first so that unbind can null the same fields. unbind
 * clears the stored target before it touches the fields, so a second call throws
 * IllegalStateException.
 */
package com.smarthome.module.linkcenter.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;

import butterknife.internal.Utils;
import butterknife.Unbinder;

import com.xm.xmsmarthome.R;

public class GeneralSensorLinkageActionFragment_ViewBinding implements Unbinder {
    private GeneralSensorLinkageActionFragment target;

    public GeneralSensorLinkageActionFragment_ViewBinding(GeneralSensorLinkageActionFragment target, View source) {
        this.target = target;

        // A view that is missing or of the wrong type makes this lookup fail, and the quoted field
        // name appears in the error message.
        target.mCheckedTxtOn = Utils.findRequiredViewAsType(source, R.id.checkedTxtOn, "field 'mCheckedTxtOn'", CheckedTextView.class);
        target.mCheckedTxtOff = Utils.findRequiredViewAsType(source, R.id.checkedTxtOff, "field 'mCheckedTxtOff'", CheckedTextView.class);
        target.mBtnOk = Utils.findRequiredViewAsType(source, R.id.btnOk, "field 'mBtnOk'", Button.class);
    }

    @Override
    public void unbind() {
        GeneralSensorLinkageActionFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCheckedTxtOn = null;
        target.mCheckedTxtOff = null;
        target.mBtnOk = null;
    }
}
