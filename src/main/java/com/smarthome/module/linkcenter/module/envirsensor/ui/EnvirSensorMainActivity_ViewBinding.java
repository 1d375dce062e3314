/*
 * Connects EnvirSensorMainActivity's view fields to the views in its layout by id, and sets them
 * back to null on unbind.
 */
package com.smarthome.module.linkcenter.module.envirsensor.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smarthome.widget.CommonMainLayout;
import com.xm.xmsmarthome.R;

public class EnvirSensorMainActivity_ViewBinding implements Unbinder {
    private EnvirSensorMainActivity target;

    /**
     * Uses the window's decor view as the search root, so the ids are looked up across the whole
     * activity layout.
     */
    public EnvirSensorMainActivity_ViewBinding(EnvirSensorMainActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public EnvirSensorMainActivity_ViewBinding(EnvirSensorMainActivity target, View source) {
        this.target = target;

        // Each lookup requires the id to be present and the view to be of the given class; the
        // quoted field name goes into the error when either check fails.
        target.mTxtDegree = Utils.findRequiredViewAsType(source, R.id.txtDegree, "field 'mTxtDegree'", TextView.class);
        target.mTxtHumidity = Utils.findRequiredViewAsType(source, R.id.txtHumidity, "field 'mTxtHumidity'", TextView.class);
        target.mTxtWater = Utils.findRequiredViewAsType(source, R.id.txtWater, "field 'mTxtWater'", TextView.class);
        target.mTxtBright = Utils.findRequiredViewAsType(source, R.id.txtBright, "field 'mTxtBright'", TextView.class);
        target.mCommonMainLayout = Utils.findRequiredViewAsType(source, R.id.layoutRoot, "field 'mCommonMainLayout'", CommonMainLayout.class);
    }

    @Override
    public void unbind() {
        EnvirSensorMainActivity target = this.target;
        // target serves as the bound flag, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTxtDegree = null;
        target.mTxtHumidity = null;
        target.mTxtWater = null;
        target.mTxtBright = null;
        target.mCommonMainLayout = null;
    }
}
