/*
 * Connects LinkageEventFragment's view fields to the views in the layout it inflates, by id, and
 * sets them back to null on unbind.
 */
package com.smarthome.module.linkcenter.module.envirsensor.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smarthome.module.linkcenter.widget.LinkCenterLineView;
import com.xm.xmsmarthome.R;

public class LinkageEventFragment_ViewBinding implements Unbinder {
    private LinkageEventFragment target;

    /**
     * source is the fragment's inflated layout view, the root that every lookup below searches.
     */
    public LinkageEventFragment_ViewBinding(LinkageEventFragment target, View source) {
        this.target = target;

        // Each lookup requires the id to exist under source and the view to be of the given class;
        // otherwise the quoted field name goes into the error. The text views and line views come
        // in one pair per condition.
        target.mTxtDegreeRight = Utils.findRequiredViewAsType(source, R.id.txtDegreeRight, "field 'mTxtDegreeRight'", TextView.class);
        target.mLineViewDegree = Utils.findRequiredViewAsType(source, R.id.lineViewDegree, "field 'mLineViewDegree'", LinkCenterLineView.class);
        target.mTxtLightRight = Utils.findRequiredViewAsType(source, R.id.txtLightRight, "field 'mTxtLightRight'", TextView.class);
        target.mLineViewLight = Utils.findRequiredViewAsType(source, R.id.lineViewLight, "field 'mLineViewLight'", LinkCenterLineView.class);
        target.mTxtHumidityRight = Utils.findRequiredViewAsType(source, R.id.txtHumidityRight, "field 'mTxtHumidityRight'", TextView.class);
        target.mLineViewHumidity = Utils.findRequiredViewAsType(source, R.id.lineViewHumidity, "field 'mLineViewHumidity'", LinkCenterLineView.class);
        target.mTxtWithWaterRight = Utils.findRequiredViewAsType(source, R.id.txtWithWaterRight, "field 'mTxtWithWaterRight'", TextView.class);
        target.mLineViewWithWater = Utils.findRequiredViewAsType(source, R.id.lineViewWithWater, "field 'mLineViewWithWater'", LinkCenterLineView.class);
        target.mBtnOk = Utils.findRequiredViewAsType(source, R.id.btnOk, "field 'mBtnOk'", Button.class);
    }

    @Override
    public void unbind() {
        LinkageEventFragment target = this.target;
        // target serves as the bound flag, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Setting the fields to null drops the fragment's references to the views after unbind.
        target.mTxtDegreeRight = null;
        target.mLineViewDegree = null;
        target.mTxtLightRight = null;
        target.mLineViewLight = null;
        target.mTxtHumidityRight = null;
        target.mLineViewHumidity = null;
        target.mTxtWithWaterRight = null;
        target.mLineViewWithWater = null;
        target.mBtnOk = null;
    }
}
